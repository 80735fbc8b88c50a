/*
 * Contract that turns a byte array into a short verification code string.
 */
package lt.belbevio.android.mcard.signing.utils

interface VerificationCodeCalculator {
    fun calculate(data: ByteArray): String
}
