/*
 * Serializable holder for the confirmation message text, whose property name serves as its
 * serialized key.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DisplayInfo(
    val confirmationMessage: String
)
