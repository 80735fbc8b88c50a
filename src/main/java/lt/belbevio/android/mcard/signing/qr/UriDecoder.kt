/*
 * Contract for turning a scanned URI string into an API URL and for reading its SessionType.
 * McardUriDecoder implements it.
 */
package lt.belbevio.android.mcard.signing.qr

import java.net.URISyntaxException
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedUrlException
import lt.belbevio.mcard.common.domain.session.models.SessionType

interface UriDecoder {
    @Throws(URISyntaxException::class, UnsupportedUrlException::class)
    fun decode(uri: String): String

    @Throws(URISyntaxException::class)
    fun getSessionType(uri: String): SessionType
}
