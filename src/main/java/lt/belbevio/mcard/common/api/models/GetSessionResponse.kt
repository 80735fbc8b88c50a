/*
 * Server reply giving a session's state, read from JSON.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class GetSessionResponse(
    val state: SessionState,
)
