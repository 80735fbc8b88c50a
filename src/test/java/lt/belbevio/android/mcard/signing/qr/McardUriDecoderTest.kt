/*
 * Checks McardUriDecoder without the app. Session links map to their API URL and type, and
 * anything else throws UnsupportedUrlException.
 */
package lt.belbevio.android.mcard.signing.qr

import lt.belbevio.android.mcard.signing.exceptions.UnsupportedUrlException
import lt.belbevio.mcard.common.domain.session.models.SessionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class McardUriDecoderTest {
    private val decoder = McardUriDecoder()
    private val id = "0b6f4a1e-2c43-4d8e-9a57-3f1c2b7d9e10"

    @Test
    fun decodesASessionLinkIntoItsApiUrlAndType() {
        // The path /signing/{id} becomes /api/v1/session/signing/internal/{id} on the same host,
        // the shape the signing service serves.
        assertEquals("https://portal-test.example/api/v1/session/signing/internal/$id",
            decoder.decode("https://portal-test.example/signing/$id"))
        assertEquals(SessionType.AUTHENTICATION, decoder.getSessionType("mcard://portal.example/authentication/$id"))
    }

    @Test
    fun rejectsLinksThatAreNoSession() {
        assertThrows(UnsupportedUrlException::class.java) { decoder.decode("https://portal.example/payment/$id") }
        // The id must have the UUID form: "12345" fails, and so does a path with no id at all.
        assertThrows(UnsupportedUrlException::class.java) { decoder.decode("https://portal.example/signing/12345") }
        assertThrows(UnsupportedUrlException::class.java) { decoder.decode("https://portal.example/signing") }
        // Text that is no URL at all is rejected the same way.
        assertThrows(UnsupportedUrlException::class.java) { decoder.decode("WIFI:S:home;T:WPA;P:secret;;") }
    }
}
