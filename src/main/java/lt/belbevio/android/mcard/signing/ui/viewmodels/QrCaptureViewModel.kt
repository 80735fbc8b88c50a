/*
 * Turns a scanned barcode string into a saved session and exposes the result as Compose-observable
 * state. onQrDetected decodes the value, takes the first registered card, saves a Session with the
 * decoded URI and its session type, then sets uiState to Captured. Any exception along that path
 * becomes an Error state instead. onErrorAcknowledged marks a current Error as acknowledged
 * without leaving it.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.exceptions.CardNotRegisteredException
import lt.belbevio.android.mcard.signing.qr.UriDecoder
import lt.belbevio.android.mcard.signing.usecases.GetCardsUseCase
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class QrCaptureViewModel(
    private val uriDecoder: UriDecoder,
    private val sessionRepository: SessionRepository,
    private val getCardsUseCase: GetCardsUseCase
) : ViewModel() {

    /**
     * Starts in Capturing; only this class can write it, so the screen observes it but cannot
     * change it.
     */
    var uiState by mutableStateOf<QrCaptureUiState>(QrCaptureUiState.Capturing)
        private set

    /**
     * @param value raw string value from barcode
     */
    fun onQrDetected(value: String) {
        viewModelScope.launch {
            try {
                // After a capture, later detections are ignored; the check runs as each coroutine
                // starts, before uiState changes.
                if (uiState is QrCaptureUiState.Captured) return@launch

                val qr = uriDecoder.decode(value)
                // Only the first card returned is used; an empty result throws, which lands in the
                // Error state.
                val card = getCardsUseCase().firstOrNull() ?: throw CardNotRegisteredException()

                sessionRepository.save(
                    Session(
                        uri = qr,
                        sessionType = uriDecoder.getSessionType(value),
                        card = card
                    )
                )
                uiState = QrCaptureUiState.Captured
            } catch (e: Exception) {
                Log.e("QrCaptureViewModel", "QR parsing failed", e)
                // The error state carries the exception so the screen can report it.
                uiState = QrCaptureUiState.Error(e)
            }
        }
    }

    fun onErrorAcknowledged() {
        val state = uiState
        if (state is QrCaptureUiState.Error) {
            // copy keeps the same exception and only flips acknowledged; any non-error state is
            // left untouched.
            uiState = state.copy(acknowledged = true)
        }
    }
}
