/*
 * Serializable certificate payload. Its bytes go through ByteArrayAsBase64Serializer rather than
 * the default form, a list of numbers.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable
import lt.belbevio.mcard.common.api.serializers.ByteArrayAsBase64Serializer

@Serializable
data class CertificateInfo(
    @Serializable(ByteArrayAsBase64Serializer::class)
    val data: ByteArray,
)
