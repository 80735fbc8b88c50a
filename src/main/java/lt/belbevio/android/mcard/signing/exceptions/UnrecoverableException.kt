/*
 * Open, message-less Exception base extended by PinBlocked, NoCertificate and other exceptions.
 */
package lt.belbevio.android.mcard.signing.exceptions

open class UnrecoverableException : Exception() {
}
