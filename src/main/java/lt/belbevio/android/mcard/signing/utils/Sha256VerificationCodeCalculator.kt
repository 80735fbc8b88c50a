package lt.belbevio.android.mcard.signing.utils

import java.nio.ByteBuffer
import java.security.MessageDigest

class Sha256VerificationCodeCalculator : VerificationCodeCalculator {
    /**
     * MessageDigest keeps internal state, so calls on one instance must not overlap.
     */
    private val messageDigest = MessageDigest.getInstance("SHA-256")

    /**
     * Takes the last two bytes of the SHA-256 digest as an unsigned number and returns it modulo 10000,
     * zero-padded to four digits.
     */
    override fun calculate(data: ByteArray): String {
        val hash = messageDigest.digest(data)
        val byteBuffer = ByteBuffer.wrap(hash)

        // toUShort avoids negative results from the signed short: bytes FF FF give 65535 % 10000 =
        // "5535".
        return (byteBuffer.getShort(byteBuffer.limit() - 2).toUShort() % 10000u).toString().padStart(4, '0')
    }
}
