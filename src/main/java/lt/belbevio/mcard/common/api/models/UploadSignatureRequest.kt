/*
 * Request body pairing a signature with information about its certificate.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable

@Serializable
data class UploadSignatureRequest(
    val signature: SignatureInfo,
    val certificateInfo: CertificateInfo,
)
