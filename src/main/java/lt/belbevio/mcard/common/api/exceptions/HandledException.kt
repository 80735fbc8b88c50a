/*
 * Shared base for NoInternetException and the session exceptions; HttpException does not extend
 * it.
 */
package lt.belbevio.mcard.common.api.exceptions

open class HandledException : Exception()
