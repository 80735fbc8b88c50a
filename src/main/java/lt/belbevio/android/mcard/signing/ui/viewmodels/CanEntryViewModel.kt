/*
 * Builds the CAN one digit at a time and saves it as a CardRegistration in a coroutine once it
 * reaches full length. Success sets canContinue, and a failure keeps its exception until the UI
 * acknowledges it.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.usecases.SaveCardRegistrationUseCase
import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration

class CanEntryViewModel(
    savedStateHandle: SavedStateHandle,
    private val saveCardRegistrationUseCase: SaveCardRegistrationUseCase
) : ViewModel() {

    var state by mutableStateOf(CanEntryRegistrationState())
        private set

    /**
     * Read once from the saved state, and checkNotNull throws IllegalStateException if the entry
     * is missing.
     */
    val incorrectCan = checkNotNull(savedStateHandle.get<Boolean>("incorrectCan"))

    fun onCanEntered(value: String) {
        // Input past full length is ignored, so after a failed save no digit is taken until
        // onDelete shortens the CAN.
        if (state.can.length < SaveCardRegistrationUseCase.CAN_LENGTH) {
            state = state.copy(can = state.can + value)
            // The CAN is saved once all six digits have been entered
            if (state.can.length == SaveCardRegistrationUseCase.CAN_LENGTH) {
                viewModelScope.launch {
                    try {
                        val registration = CardRegistration(state.can)
                        saveCardRegistrationUseCase(registration)
                        state = state.copy(canContinue = true)
                    } catch (e: Exception) {
                        state = state.copy(exception = e)
                    }
                }
            }
        }
    }

    fun onDelete() {
        // On an empty CAN, dropLast(1) returns an empty string, so extra deletes leave the state
        // unchanged.
        state = state.copy(can = state.can.dropLast(1))
    }

    fun onExceptionAcknowledged() {
        state = state.copy(exception = null)
    }
}
