/*
 * Extends Exception directly, so handlers catching CardServiceException will not catch it.
 */
package lt.belbevio.android.mcard.exceptions

open class UnsupportedCardException @JvmOverloads constructor(message: String? = null, cause: Throwable? = null)
	: Exception(message, cause)
