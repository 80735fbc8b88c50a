package lt.belbevio.mcard.common.api.models

import kotlinx.serialization.Serializable
import lt.belbevio.mcard.common.api.serializers.ByteArrayAsBase64Serializer

/**
 * hash is what the card signs; a signing session fills it from the message later.
 */
@Serializable
data class SigningInfo(
    @Serializable(ByteArrayAsBase64Serializer::class)
    val hash: ByteArray? = null,
    val certificateLevel: CertificateLevel,
)
