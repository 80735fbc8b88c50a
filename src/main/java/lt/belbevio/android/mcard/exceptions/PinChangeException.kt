/*
 * A CardServiceException with no extra fields; without @JvmOverloads, Java callers must pass both
 * arguments.
 */
package lt.belbevio.android.mcard.exceptions

class PinChangeException(message: String? = null, cause: Throwable? = null)
	: CardServiceException(message, cause)
