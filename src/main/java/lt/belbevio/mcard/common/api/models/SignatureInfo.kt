/*
 * Serializable wrapper for raw signature bytes, written and read through
 * ByteArrayAsBase64Serializer instead of the default array form.
 */
package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable
import lt.belbevio.mcard.common.api.serializers.ByteArrayAsBase64Serializer

@Serializable
data class SignatureInfo(
    @Serializable(ByteArrayAsBase64Serializer::class)
    val data: ByteArray,
)
