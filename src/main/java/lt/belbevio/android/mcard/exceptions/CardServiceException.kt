/*
 * Base exception that InvalidPinException and PinChangeException extend; its message and cause
 * both default to null.
 */
package lt.belbevio.android.mcard.exceptions

open class CardServiceException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
