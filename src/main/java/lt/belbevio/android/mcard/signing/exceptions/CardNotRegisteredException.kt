/*
 * Marker subclass of UnrecoverableException, with no message, cause or fields.
 */
package lt.belbevio.android.mcard.signing.exceptions

class CardNotRegisteredException : UnrecoverableException() {
}
