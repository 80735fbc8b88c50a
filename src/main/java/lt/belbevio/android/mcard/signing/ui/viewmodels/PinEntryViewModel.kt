/*
 * Drives PIN entry for a stored session: keystrokes and deletions update both the Compose-observed
 * uiState and the repository's copy of the session. A coroutine started at construction switches
 * the state to a session-expired error once the session's end time arrives. After that, input
 * handlers stop changing anything because they act only in the Entering state.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import lt.belbevio.mcard.common.api.exceptions.SessionExpiredException
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class PinEntryViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * Null when the saved state has no "triesLeft" entry, and toInt throws if the string is not a
     * number.
     */
    val triesLeft = savedStateHandle.get<String>("triesLeft")?.toInt()
    /**
     * Fetched once, on first access, which happens in init; a missing session throws.
     */
    val session: Session by lazy {
        sessionRepository.get()!!
    }

    var uiState by mutableStateOf<PinEntryState>(PinEntryState.Entering())
        private set

    init {
        // Switch to the expired state once the session's end time is reached
        viewModelScope.launch {
            // For example, an end time 30 seconds ahead gives a 30-second delay. An end time
            // already past gives a negative duration, which delay returns from at once.
            val delay = session.metadata!!.endTime.toInstant(TimeZone.currentSystemDefault()) - Clock.System.now()
            delay(delay)
            uiState = PinEntryState.Error(SessionExpiredException())
        }
    }

    fun onPinEntered(value : String) {
        if (uiState is PinEntryState.Entering) {
            // The length check happens before appending, so input is accepted while the PIN has at
            // most 15 characters.
            if ((uiState as PinEntryState.Entering).pin.length < 16) {
                val newValue = (uiState as PinEntryState.Entering).pin.plus(value)
                // Every keystroke writes the growing PIN into the stored session's pin.
                sessionRepository.get()!!.copy(pin = newValue).let(sessionRepository::save)
                uiState = (uiState as PinEntryState.Entering).copy(pin = newValue)
            }
        }
    }

    fun onDelete() {
        if (uiState is PinEntryState.Entering) {
            // On an empty PIN, dropLast leaves it empty.
            uiState = (uiState as PinEntryState.Entering).copy(pin = (uiState as PinEntryState.Entering).pin.dropLast(1))
            // This runs after uiState is reassigned, so it saves the already shortened PIN.
            sessionRepository.get()!!.copy(pin = (uiState as PinEntryState.Entering).pin).let(sessionRepository::save)
        }
    }
}
