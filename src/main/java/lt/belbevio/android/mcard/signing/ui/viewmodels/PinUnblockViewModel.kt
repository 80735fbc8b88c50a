/*
 * Runs the PIN unblock over NFC and publishes its progress as Compose-observable UI state. Each
 * detected tag opens a card session, authenticates with the stored CAN, checks that PUK tries
 * remain and unblocks with the stored PUK. The session is read once from the repository, so the
 * PUK entry step must have saved it before the first tag arrives. A lost tag sets the state back
 * to Waiting and starts a timer that later shows CardLost. Other failures are mapped to the app's
 * own exceptions where known and shown as Error.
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
import lt.belbevio.android.mcard.signing.exceptions.IncorrectCanException
import lt.belbevio.android.mcard.signing.exceptions.PukBlockedException
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedCardException
import lt.belbevio.android.mcard.signing.nfc.IsoDepCardService
import lt.belbevio.mcard.common.domain.pinunblock.models.PinUnblock
import lt.belbevio.mcard.common.domain.pinunblock.repositories.PinUnblockRepository

class PinUnblockViewModel(
    private val pinUnblockRepository: PinUnblockRepository,
) : ViewModel() {

    /**
     * This is read only when the first tag is handled, inside the try, so a missing session (the
     * !! failing) ends up as an Error state rather than a crash.
     */
    private val session by lazy {
        pinUnblockRepository.getBlocking()!!
    }

    private fun setUiState(to: PinUnblockUiState) {
        uiStateHolder = to
    }

    /**
     * Compose state, so a composable that reads uiState recomposes on each change, including
     * changes made from the IO coroutine.
     */
    private var uiStateHolder by mutableStateOf<PinUnblockUiState>(PinUnblockUiState.Waiting)

    val uiState: PinUnblockUiState
        get() = uiStateHolder

    fun onTagDetected(tag: Tag) {
        viewModelScope.launch(Dispatchers.IO) {
            // This stops a pending CardLost timer, so a card presented again quickly is not
            // overwritten by a stale CardLost state.
            cardLost?.cancel()
            try {
                setUiState(PinUnblockUiState.Unblocking)
                // use closes the card service on every exit path, including the early PukBlocked
                // return and thrown exceptions.
                MCardService(IsoDepCardService(tag)).use { mCard ->
                    mCard.open()
                    val secrets = mCard.initialAuth(session.card.can)
                    // unblocking only makes sense while there are pukTries left
                    if (secrets.pukTries == 0) {
                        setUiState(PinUnblockUiState.Error(PukBlockedException()))
                        return@launch
                    }
                    mCard.unblock(session.puk!!)
                }
                // This is reached only when the use block finishes without the early return.
                setUiState(PinUnblockUiState.Unblocked)
            } catch (e: TagLostException) {
                Log.w("PinUnblockViewModel", "Card lost")
                setUiState(PinUnblockUiState.Waiting)
                // The state is Waiting at once and turns into CardLost 1200 ms later, unless a new
                // tag cancels the timer first.
                setCardLost()
            } catch (e: Exception) {
                Log.e("PinUnblockViewModel", "Unblocking failed", e)

                // wrap ex if it's within known exceptions range
                val wrapped: Exception = when {
                    // The password field names which secret the card rejected, so a CAN rejection
                    // becomes IncorrectCanException.
                    e is InvalidPinException && e.password == "can" -> {
                        IncorrectCanException()
                    }
                    e is InvalidPinException && e.password == "puk" -> {
                        // A retryCounter of 0 means the PUK is now blocked. Otherwise, for example
                        // with 2 left, the state becomes IncorrectPuk(2) and no Error is shown.
                        if (e.retryCounter == 0) {
                            PukBlockedException()
                        } else {
                            return@launch setUiState(PinUnblockUiState.IncorrectPuk(e.retryCounter))
                        }
                    }
                    // Only this exact message is mapped to the signing module's
                    // UnsupportedCardException. Any other message is passed through unchanged.
                    e is lt.belbevio.android.mcard.exceptions.UnsupportedCardException && e.message == "EF.CardAccess is empty" -> {
                        UnsupportedCardException()
                    }
                    else -> e
                }

                setUiState(PinUnblockUiState.Error(wrapped))
            }
        }
    }

    /**
     * This keeps the exception and only flips acknowledged. In any state other than Error it does
     * nothing.
     */
    fun onErrorAcknowledged() {
        uiState.let { it as? PinUnblockUiState.Error }?.let {
            setUiState(it.copy(acknowledged = true))
        }
    }

    private var cardLost: Job? = null

    /**
     * Any earlier timer is cancelled, so only one delayed CardLost is ever pending.
     */
    private fun setCardLost() {
        cardLost?.cancel()
        cardLost = viewModelScope.launch {
            delay(1200)
            setUiState(PinUnblockUiState.CardLost)
        }
    }
}
