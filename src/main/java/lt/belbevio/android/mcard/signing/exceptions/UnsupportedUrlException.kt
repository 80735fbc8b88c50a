/*
 * Marker subclass of RecoverableException, with no message, cause or fields.
 */
package lt.belbevio.android.mcard.signing.exceptions

class UnsupportedUrlException : RecoverableException() {
}
