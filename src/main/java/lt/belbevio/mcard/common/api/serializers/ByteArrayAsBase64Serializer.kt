/*
 * Lets a model mark a ByteArray field so that JSON carries it as Base64 text rather than as an
 * array of numbers.
 */
package lt.belbevio.mcard.common.api.serializers

import java.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a byte array as one standard Base64 string and reads it back.
 */
object ByteArrayAsBase64Serializer : KSerializer<ByteArray> {
    /**
     * A STRING descriptor, so JSON writes the value as a quoted string.
     */
    override val descriptor = PrimitiveSerialDescriptor("ByteArrayAsBase64", PrimitiveKind.STRING)

    /**
     * Standard alphabet with padding: the bytes 0x01 0x02 0x03 become "AQID".
     */
    override fun serialize(encoder: Encoder, value: ByteArray) =
        encoder.encodeString(Base64.getEncoder().encodeToString(value))

    /**
     * Text that is not valid Base64 makes decode throw IllegalArgumentException, and that fails
     * the whole decoding.
     */
    override fun deserialize(decoder: Decoder): ByteArray =
        Base64.getDecoder().decode(decoder.decodeString())
}
