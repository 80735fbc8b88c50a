/*
 * Covers sessions opened from a link: most tests open a link to a session from session(), then
 * walk through PIN entry, the card tap, confirmation and upload, or stop on an error screen.
 * Success is checked in two ways. The verification code the app shows must equal one computed here
 * from the hash, and the service must report the session COMPLETED.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import java.security.MessageDigest
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLog
import org.junit.Test
import standin.signingservice.SessionSpec
import standin.signingservice.SigningServiceStandIn

/** Jobs 5 to 11: a session link, download, PIN, signing with the card, confirmation, upload, errors. */
class SessionTest : AppTest() {
    private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)

    /**
     * Takes the last two bytes of SHA-256 of the hash as a big-endian unsigned number, modulo
     * 10000, padded to four digits. For example, bytes 0x01 0x02 give 258, shown as "0258".
     */
    private fun verificationCode(hash: ByteArray) = sha256(hash).let {
        (((it[30].toInt() and 0xFF) shl 8 or (it[31].toInt() and 0xFF)) % 10000).toString().padStart(4, '0')
    }

    /**
     * Returns only once "Touch the card" is shown, so the callers' tap() comes after it.
     */
    private fun enterPin(pin: String, extraDigit: Boolean = false) {
        waitFor("Example Bank")
        type(pin)
        if (extraDigit) {
            type("0")
            clickDescription("Delete")
        }
        clickDescription("Continue")
        waitFor("Touch the card")
    }

    /**
     * The service sets COMPLETED only after the uploaded signature verifies over its session hash,
     * so the card signed the same hash the code was computed from.
     */
    private fun signAndConfirm(spec: SessionSpec, hash: ByteArray, extraDigit: Boolean = false) {
        enterPin(Card.PIN, extraDigit)
        tap()
        waitFor(verificationCode(hash))
        click("Confirm")
        waitFor("Rooted device")
        assertEquals(SigningServiceStandIn.State.COMPLETED, service.state(spec.id))
    }

    @Test
    fun authenticatesWithTheAuthenticationKey() {
        // For authentication the service hashes the document alone.
        val spec = session("authentication", level = "ADVANCED")
        launchWithCard(link(spec))
        // A digit typed and deleted again is not part of the PIN.
        signAndConfirm(spec, sha256(spec.document.toByteArray()), extraDigit = true)
    }

    @Test
    fun signsWithTheSigningKeyAfterUploadingItsCertificate() {
        val spec = session("signing")
        launchWithCard(link(spec))
        // For signing, the hash covers the document followed by the signing certificate's encoded
        // bytes, so it matches only after the app has uploaded that certificate.
        signAndConfirm(spec, sha256(spec.document.toByteArray() + Card.signCertificate.encoded))
    }

    @Test
    fun cancelOnConfirmationReturnsToMainWithoutUpload() {
        val spec = session("authentication")
        launchWithCard(link(spec))
        enterPin(Card.PIN)
        tap()
        click("Cancel")
        waitFor("Rooted device")
        // An authentication session leaves STARTED only through an upload, so this state means
        // nothing was sent.
        assertEquals(SigningServiceStandIn.State.STARTED, service.state(spec.id))
    }

    @Test
    fun pinContinuesOnlyWithSixToSixteenDigits() {
        launchWithCard(link(session("authentication")))
        waitFor("Example Bank")
        val next = compose.onNode(hasContentDescription("Continue"))
        // Five digits keep Continue disabled and the sixth enables it. Ten more make sixteen and
        // it stays enabled, as it does after a seventeenth keypress.
        type("11122")
        next.assertIsNotEnabled()
        type("2")
        next.assertIsEnabled()
        type("1234567890")
        next.assertIsEnabled()
        type("9")
        next.assertIsEnabled()
    }

    @Test
    fun wrongPinReturnsToPinEntryWithTriesLeft() {
        launchWithCard(link(session("authentication")))
        // Six digits, enough to continue, but not Card.PIN.
        enterPin("999999")
        tap()
        waitFor("Wrong PIN, 2 tries left")
    }

    @Test
    fun blockedPinEndsOnTheErrorScreen() {
        Card.pinTries = 0
        launchWithCard(link(session("authentication")))
        enterPin(Card.PIN)
        tap()
        waitFor("PIN blocked")
    }

    @Test
    fun wrongCanEndsOnTheErrorScreen() {
        // The card is registered with CAN 999999 and launched without launchWithCard.
        registerTestCard("999999")
        launch(link(session("authentication")))
        enterPin(Card.PIN)
        tap()
        waitFor("Incorrect CAN")
    }

    @Test
    fun cardWithoutCardAccessIsUnsupported() {
        Card.hasCardAccess = false
        launchWithCard(link(session("authentication")))
        enterPin(Card.PIN)
        tap()
        waitFor("Unsupported card")
    }

    @Test
    fun sessionNeedsARegisteredCard() {
        launch(link(session("authentication")))
        waitFor("No card registered")
    }

    @Test
    fun sessionExpiresDuringPinEntryAndConfirmation() {
        launchWithCard(link(session("authentication", validSeconds = 30)))
        waitFor("Example Bank")
        // 31 seconds is one past the session's 30. The second half repeats this on the
        // confirmation screen with a new session.
        advanceBy(31_000)
        waitFor("Session expired")
        val spec = session("authentication", validSeconds = 30)
        launch(link(spec))
        enterPin(Card.PIN)
        tap()
        waitFor("Confirm the details")
        advanceBy(31_000)
        waitFor("Session expired")
    }

    @Test
    fun unknownSessionIsNotFound() {
        // The link's id is random, so the service finds no session and answers 404.
        session("signing") // the service runs, with another session
        launchWithCard("https://portal.example/signing/${UUID.randomUUID()}")
        waitFor("Session not found")
    }

    @Test
    fun endedSessionIsGone() {
        // -1 sets the end time a second before the session is created, so the service answers 410
        // to every request.
        launchWithCard(link(session("authentication", validSeconds = -1)))
        waitFor("Session expired")
    }

    @Test
    fun sessionOpenedTwiceWasAlreadyStarted() {
        val spec = session("signing")
        launchWithCard(link(spec))
        waitFor("Example Bank")
        // Opens again the session the first launch already started.
        launch(link(spec))
        waitFor("Session already started")
    }

    @Test
    fun noNetworkOffersRetryAndClose() {
        launchWithCard("https://portal-test.example/authentication/${UUID.randomUUID()}")
        waitFor("No internet")
        click("Retry")
        waitFor("No internet")
        click("Close")
        waitFor("Rooted device")
    }

    @Test
    fun unknownErrorIsReportedToCrashlytics() {
        // No service runs: the connection is refused.
        launchWithCard("https://portal.example/authentication/${UUID.randomUUID()}")
        waitFor("Unexpected error")
        // This build's FirebaseCrashlytics logs each recorded exception under that tag, and
        // ShadowLog keeps it. The throwable must be the refused connection.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable is java.net.ConnectException })
    }

    @Test
    fun linkWithUnknownHostIsUnsupported() {
        launchWithCard("mcard://unknown.example/authentication/${UUID.randomUUID()}")
        waitFor("Unsupported QR code")
    }
}
