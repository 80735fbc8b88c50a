/*
 * Runs an NFC card signing session and exposes its progress as Compose state. When a tag is
 * detected, a background coroutine opens the card and authenticates with the stored CAN and PIN.
 * It then signs the session hash and saves the signed session back to the repository. Failures
 * become UI states. A lost tag starts a short timer that shows CardLost unless a new tag cancels
 * it. A coroutine started at construction switches to an error once the session end time passes.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.nfc.Tag
import android.nfc.TagLostException
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import lt.belbevio.android.mcard.MCardService
import lt.belbevio.android.mcard.exceptions.InvalidPinException
import lt.belbevio.android.mcard.exceptions.UnsupportedCardException
import lt.belbevio.android.mcard.signing.exceptions.IncorrectCanException
import lt.belbevio.android.mcard.signing.exceptions.PinBlockedException
import lt.belbevio.android.mcard.signing.nfc.IsoDepCardService
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.CardLost
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.Error
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.IncorrectPin
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.Signed
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.Signing
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState.Waiting
import lt.belbevio.mcard.common.api.exceptions.SessionExpiredException
import lt.belbevio.mcard.common.api.models.CertificateLevel
import lt.belbevio.mcard.common.api.models.SignatureInfo
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class SigningViewModel(
    private val sessionRepository: SessionRepository
) : ViewModel() {
    /**
     * Read on first use from the repository and throws if no session is stored, so a session must
     * be saved before this view model is created.
     */
    private val session by lazy { sessionRepository.get()!! }

    var uiState by mutableStateOf<SigningUiState>(Waiting)
        private set

    /**
     * Pending timer that turns Waiting into CardLost; kept so that a new tag or a later loss can
     * cancel it.
     */
    private var cardLost: Job? = null

    init {
        viewModelScope.launch {
            val duration =
                session.metadata!!.endTime.toInstant(TimeZone.currentSystemDefault()) - Clock.System.now()

            // Waits until the session end time, read in the device's time zone; an end time
            // already past gives a non-positive duration, so the error is set at once.
            delay(duration)
            uiState = Error(SessionExpiredException())
        }
    }

    fun onTagDetected(tag: Tag) {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancels any pending CardLost switch so that it cannot overwrite the progress of the
            // card just presented.
            cardLost?.cancel()

            try {
                uiState = Signing

                // use closes the card service on success, on the early return and on any
                // exception.
                MCardService(IsoDepCardService(tag)).use { service ->
                    service.open()
                    val authInit = service.initialAuth(session.card.can)

                    // make sure PIN is not blocked
                    if (authInit.pinTries == 0) {
                        // Returns before the PIN is sent, since no tries are left.
                        uiState = Error(PinBlockedException())
                        return@launch
                    }

                    service.pinAuth(session.pin!!)

                    // ADVANCED level signs with signAuth; every other level uses signSign.
                    val signature = when (session.signingInfo!!.certificateLevel) {
                        CertificateLevel.ADVANCED -> service.signAuth(session.signingInfo!!.hash!!)
                        else -> service.signSign(session.signingInfo!!.hash!!)
                    }

                    val signedSession = session.copy(
                        signature = SignatureInfo(signature)
                    )

                    sessionRepository.save(signedSession)
                }

                uiState = Signed
            } catch (e: TagLostException) {
                Log.w(SigningViewModel::class.simpleName, "Card lost")
                uiState = Waiting
                setCardLost()
            } catch (e: Exception) {
                Log.e(SigningViewModel::class.simpleName, "Signing failed", e)

                // Maps card errors to UI states. For example, a PIN rejection with retryCounter 2
                // gives IncorrectPin(2), while retryCounter 0 gives a blocked-PIN error.
                uiState = when {
                    e is InvalidPinException && e.password == "can" -> Error(IncorrectCanException())
                    e is InvalidPinException && (e.password == "pin" || e.password == "pin_qes") -> when {
                        e.retryCounter == 0 -> Error(PinBlockedException())
                        else -> IncorrectPin(e.retryCounter)
                    }

                    // Only this exact message becomes the signing module's own unsupported-card
                    // error; other unsupported-card failures fall through to Error(e).
                    e is UnsupportedCardException && e.message == "EF.CardAccess is empty" -> Error(
                        lt.belbevio.android.mcard.signing.exceptions.UnsupportedCardException()
                    )

                    else -> Error(e)
                }
            }
        }
    }

    /**
     * Marks the current error as seen and does nothing in any other state.
     */
    fun onErrorAcknowledged() {
        if (uiState is Error) {
            uiState = (uiState as Error).copy(acknowledged = true)
        }
    }

    private fun setCardLost() {
        cardLost?.cancel()
        // After 1200 ms without a new tag, the state moves from Waiting to CardLost.
        cardLost = viewModelScope.launch {
            delay(1200L)
            uiState = CardLost
        }
    }
}
