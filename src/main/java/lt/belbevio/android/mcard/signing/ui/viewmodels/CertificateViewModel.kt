/*
 * Reads the certificates from an NFC card and exposes progress to Compose through one state value,
 * which each step replaces with a copy. onTagDetected loads the stored card registration, opens a
 * card session on the tag, authenticates with the registration's CAN, reads both certificates and
 * saves them into the registration. Failures map to state fields: a lost tag schedules a delayed
 * cardLost flag, a rejected CAN sets incorrectCan, and other errors set exception until
 * onErrorAcknowledged clears it. A new tag detection cancels any pending cardLost job.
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
import lt.belbevio.android.mcard.MCardService
import lt.belbevio.android.mcard.exceptions.InvalidPinException
import lt.belbevio.android.mcard.exceptions.UnsupportedCardException
import lt.belbevio.android.mcard.signing.exceptions.NfcActivityNotFoundException
import lt.belbevio.android.mcard.signing.exceptions.NoCertificateException
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedCardException as SigningUnsupportedCardException
import lt.belbevio.android.mcard.signing.nfc.IsoDepCardService
import lt.belbevio.android.mcard.signing.usecases.GetCardRegistrationUseCase
import lt.belbevio.android.mcard.signing.usecases.SaveCardRegistrationUseCase

class CertificateViewModel(
    private val getCardRegistrationUseCase: GetCardRegistrationUseCase,
    private val saveCardRegistrationUseCase: SaveCardRegistrationUseCase,
) : ViewModel() {

    var state: CertificateState by mutableStateOf(CertificateState())
        private set

    /**
     * Cancelling first keeps at most one delayed flag pending. cardLost becomes true only if 1200
     * ms pass without onTagDetected cancelling the job, so a card re-tapped after 500 ms never
     * shows as lost.
     */
    private fun setCardLost() {
        cardLostJob?.cancel()
        cardLostJob = viewModelScope.launch {
            delay(CARD_LOST_DELAY_MILLIS)
            state = state.copy(cardLost = true)
        }
    }

    private var cardLostJob: Job? = null

    /**
     * Reads the certificates from the detected NFC tag and stores them in the card registration
     */
    fun onTagDetected(tag: Tag) {
        viewModelScope.launch(Dispatchers.IO) {
            cardLostJob?.cancel()
            @Suppress("TooGenericExceptionCaught")
            try {
                val registration = getCardRegistrationUseCase()
                // Set after the registration loads; if that load throws, the catch still resets
                // reading to false.
                state = state.copy(reading = true, cardLost = false)
                // use closes the service even when a read throws, before the catch maps the error.
                MCardService(IsoDepCardService(tag)).use { service ->
                    service.open()
                    service.initialAuth(registration.can)
                    // A missing certificate aborts before the save, so a registration is never
                    // stored with only one of them.
                    val authCertificate = service.readAuthCertificate()
                        ?: throw NoCertificateException()
                    val signCertificate = service.readSignCertificate()
                        ?: throw NoCertificateException()

                    saveCardRegistrationUseCase(
                        registration.copy(
                            advancedCertificate = authCertificate.data,
                            qualifiedCertificate = signCertificate.data
                        )
                    )
                }
                // Reached only if the save returned without throwing.
                state = state.copy(canContinue = true)
            } catch (e: Exception) {
                Log.e("CertificateViewModel", "Certificate reading failed", e)
                when {
                    e is TagLostException -> {
                        setCardLost()
                        state = state.copy(reading = false)
                    }

                    // Only a CAN failure sets incorrectCan; any other InvalidPinException falls
                    // through to the generic error.
                    e is InvalidPinException && e.password == "can" -> {
                        state = state.copy(reading = false, incorrectCan = true)
                    }

                    // Only this exact message becomes the signing module's
                    // UnsupportedCardException; other messages of that type reach the generic
                    // branch as the original exception.
                    e is UnsupportedCardException && e.message == "EF.CardAccess is empty" -> {
                        state = state.copy(reading = false, exception = SigningUnsupportedCardException())
                    }

                    else -> {
                        state = state.copy(reading = false, exception = e)
                    }
                }
            }
        }
    }

    /**
     * Uses the same exception field as read failures, so onErrorAcknowledged clears it too.
     */
    fun nfcActivityNotFound() {
        state = state.copy(exception = NfcActivityNotFoundException())
    }

    fun onErrorAcknowledged() {
        state = state.copy(exception = null)
    }

    private companion object {
        const val CARD_LOST_DELAY_MILLIS = 1200L
    }
}
