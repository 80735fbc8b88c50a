/*
 * Drives the main screen: on creation it clears any stored session and loads whether the CAN help
 * was already shown, and it loads or deletes the card. Every change goes through setState, which
 * replaces the MainState held in Compose state. Each coroutine builds its update by copying the
 * state current at that moment, so fields written by other coroutines are kept. Failures are
 * logged and kept in the exception field rather than thrown.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.usecases.DeleteCardUseCase
import lt.belbevio.android.mcard.signing.usecases.GetCardsUseCase
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository
import lt.belbevio.mcard.common.settings.Settings
import lt.belbevio.mcard.common.settings.SettingsRepository

class MainViewModel(
    private val getCardsUseCase: GetCardsUseCase,
    private val deleteCardUseCase: DeleteCardUseCase,
    private val settingsRepository: SettingsRepository,
    sessionRepository: SessionRepository,
) : ViewModel() {

    private val stateHolder = mutableStateOf(MainState())
    val state get() = stateHolder.value

    init {
        // Runs on every construction, before any card work, so no earlier session stays in the
        // repository once the main screen opens.
        sessionRepository.delete()
        viewModelScope.launch {
            // Reads false when the setting is absent, so the help shows. Until this finishes, the
            // default MainState also shows it.
            val canHelpShown = settingsRepository.get(Settings.CAN_HELP_SHOWN, false)
            state.copy(
                showCanHelp = !canHelpShown,
            ).also(::setState)
        }
    }

    private fun setState(state: MainState) {
        stateHolder.value = state
    }

    fun loadCard() {
        viewModelScope.launch {
            try {
                // The let ignores the copied state and only orders the loading update before the
                // suspending fetch.
                val cards = state.copy(loading = true).also(::setState).let {
                    getCardsUseCase()
                }
                // An empty list gives a null card with loading cleared.
                val card = cards.firstOrNull()

                state.copy(
                    loading = false,
                    card = card,
                ).also { setState(it) }
            } catch (e: Exception) {
                Log.e("MainViewModel", "Card fetching failed", e)
                // Only exception changes here; loading and card keep whatever values they had when
                // the failure was caught.
                state.copy(exception = e).also { setState(it) }
            }
        }
    }

    fun deleteCard() {
        viewModelScope.launch {
            try {
                val cards = state.copy(loading = true).also(::setState).let {
                    getCardsUseCase()
                }
                // Throws NoSuchElementException on an empty list, which the catch below stores
                // like any fetch failure. Otherwise the first card returned is the one deleted.
                val card = cards.first()
                deleteCardUseCase(card)
                state.copy(loading = false, card = null).also { setState(it) }
            } catch (e: Exception) {
                Log.e("MainViewModel", "Card fetching failed", e)
                state.copy(exception = e).also { setState(it) }
            }
        }
    }
}
