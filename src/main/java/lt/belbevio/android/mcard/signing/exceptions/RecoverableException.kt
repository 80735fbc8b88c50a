/*
 * Open, message-less Exception base extended by IncorrectCan, UnsupportedUrl and other exceptions.
 */
package lt.belbevio.android.mcard.signing.exceptions

open class RecoverableException : Exception() {
}
