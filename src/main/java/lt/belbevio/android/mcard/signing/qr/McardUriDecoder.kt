/*
 * Checks a scanned session URI and rewrites it into an HTTPS API endpoint, and separately reads
 * the session type from a URI path. The decode method accepts only authorities in
 * KNOWN_AUTHORITIES and a path of the form /<type>/<uuid>, and turns any mismatch into
 * UnsupportedUrlException. The getSessionType method does its own parsing without checking the
 * authority.
 */
package lt.belbevio.android.mcard.signing.qr

import java.net.URI
import java.net.URISyntaxException
import java.util.UUID
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedUrlException
import lt.belbevio.mcard.common.domain.session.models.SessionType

class McardUriDecoder : UriDecoder {
    @Throws(URISyntaxException::class, UnsupportedUrlException::class)
    override fun decode(uri: String): String {
        val rawUri = URI(uri)
        // rawPath starts with "/", so "/a/b" splits to ["", "a", "b"]: type at index 1, UUID at 2.
        // An opaque URI has no path and gives [""].
        val path = rawUri.rawPath.orEmpty().split("/")

        if (rawUri.authority !in KNOWN_AUTHORITIES) {
            throw UnsupportedUrlException()
        }

        // Path must be /<session type>/<session UUID>
        try {
            SessionType.valueOf(path[1].uppercase())
            UUID.fromString(path[2])
        } catch (e: IllegalArgumentException) {
            throw UnsupportedUrlException()
        } catch (e: IndexOutOfBoundsException) {
            throw UnsupportedUrlException()
        }

        return "https://${rawUri.authority}/api/v1/session/${path[1]}/internal/${path[2]}"
    }

    @Throws(URISyntaxException::class)
    override fun getSessionType(uri: String): SessionType {
        val rawUri = URI(uri)
        val path = rawUri.rawPath.split("/")

        val sessionTypeString = path[1].uppercase()
        // Matching is case-insensitive because the input is uppercased. An unknown type raises
        // IllegalArgumentException, not UnsupportedUrlException.
        return SessionType.entries.find { it.name == sessionTypeString }
            ?: throw IllegalArgumentException("Invalid session type ${path[1]}")
    }
}

internal val KNOWN_AUTHORITIES = listOf("portal.example", "portal-test.example")
