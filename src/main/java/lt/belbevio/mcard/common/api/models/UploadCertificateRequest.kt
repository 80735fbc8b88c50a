/*
 * Request body that sends a card certificate's bytes to the server as one Base64 JSON string.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable
import lt.belbevio.mcard.common.api.serializers.ByteArrayAsBase64Serializer

@Serializable
data class UploadCertificateRequest(
    @Serializable(ByteArrayAsBase64Serializer::class)
    val certificate: ByteArray,
)
