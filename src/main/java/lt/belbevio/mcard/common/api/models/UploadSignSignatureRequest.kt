/*
 * Request body whose content bytes are written to JSON as one Base64 string.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable
import lt.belbevio.mcard.common.api.serializers.ByteArrayAsBase64Serializer

@Serializable
data class UploadSignSignatureRequest(
    @Serializable(ByteArrayAsBase64Serializer::class)
    val content: ByteArray,
)
