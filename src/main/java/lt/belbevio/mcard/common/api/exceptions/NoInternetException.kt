/*
 * Thrown by checkException when a host name cannot be resolved.
 */
package lt.belbevio.mcard.common.api.exceptions

class NoInternetException : HandledException()
