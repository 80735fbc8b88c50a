/*
 * Holds an internal session response as one serializable value that groups provider, signing,
 * display and metadata sections.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class GetInternalSessionResponse(
    val serviceProviderInfo: ServiceProviderInfo,
    val signingInfo: SigningInfo,
    val displayInfo: DisplayInfo,
    val metadata: Metadata
)
