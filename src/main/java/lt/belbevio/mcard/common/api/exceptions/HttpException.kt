/*
 * Holds the unmapped HTTP status code, which is private and shown only through toString.
 */
package lt.belbevio.mcard.common.api.exceptions

class HttpException(
    private val status: Int,
) : Exception() {
    override fun toString(): String {
        return "HttpException(status=$status)"
    }
}
