/*
 * Has the same four sections as GetInternalSessionResponse, except that the signing section is
 * typed as SignSigningInfo.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class GetInternalSignSessionResponse(
    val serviceProviderInfo: ServiceProviderInfo,
    val signingInfo: SignSigningInfo,
    val displayInfo: DisplayInfo,
    val metadata: Metadata
)
