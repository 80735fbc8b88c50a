/*
 * Thrown by the API client when the server answers 410 Gone.
 */
package lt.belbevio.mcard.common.api.exceptions

class SessionExpiredException : HandledException()
