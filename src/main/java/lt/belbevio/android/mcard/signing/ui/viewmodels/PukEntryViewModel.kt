/*
 * Collects the PUK one key at a time for the unblock flow. On construction it takes the first
 * registered card, or throws CardNotRegisteredException, and saves a PinUnblock for it. Each key
 * press or delete writes the new PUK both to the repository and to Compose-observable state. As a
 * result, the later unblock step reads the same value the user sees.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import lt.belbevio.android.mcard.signing.exceptions.CardNotRegisteredException
import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import lt.belbevio.mcard.common.domain.pinunblock.models.PinUnblock
import lt.belbevio.mcard.common.domain.pinunblock.repositories.PinUnblockRepository

class PukEntryViewModel(
    savedStateHandle: SavedStateHandle,
    private val pinUnblockRepository: PinUnblockRepository,
    private val cardRepository: CardRepository,
) : ViewModel() {

    /**
     * The argument arrives as a string. The value is null when the argument is absent, and toInt
     * throws on text that is not numeric.
     */
    val triesLeft: Int? = savedStateHandle.get<String>("triesLeft")?.toInt()

    private fun setUiState(to: PukEntryState) {
        uiStateHolder = to
    }

    private var uiStateHolder by mutableStateOf<PukEntryState>(PukEntryState.Entering())

    /**
     * This runs before any input handler, so onPukEntered can rely on getBlocking returning this
     * session.
     */
    init {
        val card: Card =
            cardRepository.getAllBlocking().firstOrNull() ?: throw CardNotRegisteredException()
        val input = PinUnblock(card)
        pinUnblockRepository.saveBlocking(input)
    }

    val uiState: PukEntryState
        get() = uiStateHolder

    fun onPukEntered(value: String) {
        uiState.let { state ->
            if (state is PukEntryState.Entering && state.puk.length < 16) {
                val newPuk = state.puk + value
                // The !! depends on the session that init saved.
                pinUnblockRepository.saveBlocking(
                    pinUnblockRepository.getBlocking()!!.copy(puk = newPuk)
                )
                setUiState(state.copy(puk = newPuk))
            }
        }
    }

    fun onDelete() {
        uiState.let { state ->
            if (state is PukEntryState.Entering) {
                // dropLast on an empty PUK yields an empty string, so deleting at length zero
                // changes nothing.
                val newPuk = state.puk.dropLast(1)
                // keep the stored PUK in sync with what is shown
                pinUnblockRepository.getBlocking()?.let {
                    pinUnblockRepository.saveBlocking(it.copy(puk = newPuk))
                }
                setUiState(state.copy(puk = newPuk))
            }
        }
    }
}
