/*
 * Drives card management through the UI: registering by CAN and a tap, the expanded card,
 * deletion, unblocking the PIN with the PUK, and the failure paths. Each test sets Card's state
 * before launch so the emulated card answers as the case needs. It then checks what the screens
 * show, and in some tests Card's tries or the stored cards.
 */
package lt.belbevio.android.mcard.signing

import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 1, 2, 3 and 12: register, view, delete the card and unblock its PIN. */
class CardTest : AppTest() {
    private fun startRegistration() {
        launch()
        click("Add card")
    }

    private fun enterCan(can: String) {
        waitFor("Enter CAN")
        type(can)
        waitFor("Touch the card")
    }

    @Test
    fun registersTheCardFromItsCertificates() {
        startRegistration()
        waitFor("six-digit card access number")
        // Closes the CAN explanation so the keypad appears.
        click("OK")
        enterCan(Card.CAN)
        // The details shown come from Card's certificates; 2030-06-15 is the date of EXPIRY.
        tap()
        waitFor(Card.FIRST_NAME)
        waitFor(Card.LAST_NAME)
        waitFor("2030-06-15")
        waitFor(Card.CAN)
        // CAN help is shown on first use only.
        clickDescription("Delete card")
        click("Add card")
        waitFor("Enter CAN")
    }

    @Test
    fun expandsTheCardToBothCertificatesAndCollapsesOnBack() {
        launchWithCard()
        click(Card.FIRST_NAME)
        waitFor("Advanced electronic signature")
        waitFor("Qualified electronic signature")
        // A1 and B2 are the serial numbers Card gives its two certificates.
        waitFor("A1")
        waitFor("B2")
        back()
        waitUntilGone("Advanced electronic signature")
        // Back while the card still moves up: the certificates show on the next expansion.
        compose.mainClock.autoAdvance = false
        click(Card.FIRST_NAME)
        // Stops 50 ms into the animation, so back is pressed while the card is moving.
        compose.mainClock.advanceTimeBy(50)
        back()
        compose.mainClock.autoAdvance = true
        waitUntilGone("B2")
        click(Card.FIRST_NAME)
        waitFor("Advanced electronic signature")
    }

    @Test
    fun deletesTheCard() {
        launchWithCard()
        clickDescription("Delete card")
        waitFor("Add card")
        assertTrue(GlobalContext.get().get<CardRepository>().getAllBlocking().isEmpty())
    }

    @Test
    fun unblocksThePinWithThePuk() {
        // A PIN with no tries left makes unblocking necessary, and the assertion at the end checks
        // that the PUK restored 3.
        Card.pinTries = 0
        launchWithCard()
        clickDescription("Unblock PIN")
        click("Continue")
        waitFor("Enter PUK")
        type(Card.PUK)
        clickDescription("Continue")
        tap()
        waitFor("PIN unblocked")
        click("Continue")
        waitFor(Card.FIRST_NAME)
        assertEquals(3, Card.pinTries)
    }

    @Test
    fun wrongCanReturnsToCanEntry() {
        startRegistration()
        click("OK")
        // 654321 differs from Card.CAN, so the card answers the CAN check with 6300.
        enterCan("654321")
        tap()
        waitFor("Wrong CAN")
    }

    @Test
    fun nfcTurnedOffAsksToEnableItAndDenyLeaves() {
        // With NFC off before the flow starts, the app asks to enable NFC instead of waiting for a
        // tap.
        shadowOf(nfc).setEnabled(false)
        startRegistration()
        click("OK")
        enterCan(Card.CAN)
        waitFor("Enable NFC")
        click("Deny")
        waitFor("Add card")
    }

    @Test
    fun lostCardShowsToastAndASecondTapReadsIt() {
        startRegistration()
        click("OK")
        enterCan(Card.CAN)
        // Only the first APDU after this tap throws TagLostException, so the second tap reads the
        // card normally.
        Card.lostApdus = 1
        tap()
        // Each round moves the main looper's delayed work forward by 300 ms until a toast has
        // appeared.
        waitUntil { advanceBy(300); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The card was lost. Hold it to the phone again.", ShadowToast.getTextOfLatestToast())
        tap()
        waitFor(Card.FIRST_NAME)
    }

    @Test
    fun wrongPukReturnsToPukEntryWithTriesLeft() {
        launchWithCard()
        clickDescription("Unblock PIN")
        click("Continue")
        // One wrong PUK takes Card.pukTries from 3 to 2. The card reports this as 63C2, and the
        // screen as 2 tries left.
        type("87654321")
        clickDescription("Continue")
        tap()
        waitFor("Wrong PUK, 2 tries left")
    }

    @Test
    fun blockedPukEndsOnTheErrorScreen() {
        // With no PUK tries left, the card answers 6983 even to the right PUK.
        Card.pukTries = 0
        launchWithCard()
        clickDescription("Unblock PIN")
        click("Continue")
        type(Card.PUK)
        clickDescription("Continue")
        tap()
        waitFor("PUK blocked")
    }

    @Test
    fun scanAndUnblockNeedACard() {
        launch()
        clickDescription("Scan QR code")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Add your ID card first" }
        // Clears the first toast, so the next wait can only pass on the toast from Unblock PIN.
        ShadowToast.reset()
        clickDescription("Unblock PIN")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Add your ID card first" }
        waitFor("Add card")
    }
}
