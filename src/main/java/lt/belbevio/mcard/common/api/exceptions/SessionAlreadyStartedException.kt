/*
 * Thrown when uploading a signing certificate gets HTTP 409 Conflict.
 */
package lt.belbevio.mcard.common.api.exceptions

class SessionAlreadyStartedException : HandledException()
