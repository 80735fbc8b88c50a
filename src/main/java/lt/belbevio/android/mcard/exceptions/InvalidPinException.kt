/*
 * A CardServiceException that carries a retry counter (default -1) and a password string; password
 * has no default, so every caller must pass it.
 */
package lt.belbevio.android.mcard.exceptions

class InvalidPinException @JvmOverloads constructor(
        val retryCounter: Int = -1,
        val password: String,
        message: String? = null,
        cause: Throwable? = null): CardServiceException(message, cause)
