package lt.belbevio.mcard.common.api

import java.net.UnknownHostException
import lt.belbevio.mcard.common.api.exceptions.NoInternetException

/**
 * Maps a failed host name lookup to NoInternetException; other throwables return normally.
 */
@Throws(NoInternetException::class)
fun checkException(t: Throwable) {
    if (t is UnknownHostException) {
        throw NoInternetException()
    }
}
