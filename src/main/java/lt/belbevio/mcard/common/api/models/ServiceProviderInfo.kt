/*
 * Serializable model whose only field is a service provider's name.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ServiceProviderInfo (
    val name: String,
)
