/*
 * Serializable signing info whose single field is a certificate level.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SignSigningInfo(
    val certificateLevel: CertificateLevel,
)
