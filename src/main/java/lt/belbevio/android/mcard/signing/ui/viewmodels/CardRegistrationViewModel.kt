/*
 * Uploads the stored card registration on the IO dispatcher. It reads the registration, saves the
 * card, records that the CAN help was shown and then marks the state completed. Any exception is
 * logged and kept in state until onErrorAcknowledged clears it.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.usecases.GetCardRegistrationUseCase
import lt.belbevio.android.mcard.signing.usecases.SaveCardUseCase
import lt.belbevio.mcard.common.settings.Settings
import lt.belbevio.mcard.common.settings.SettingsRepository

class CardRegistrationViewModel(
    private val getCardRegistrationUseCase: GetCardRegistrationUseCase,
    private val saveCardUseCase: SaveCardUseCase,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    var state by mutableStateOf(CardRegistrationState())
        private set

    fun onStartUpload() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val card = getCardRegistrationUseCase()
                saveCardUseCase(card)
                // Runs only after saveCardUseCase returns, so a failed save leaves this flag unset
                // and completed false.
                settingsRepository.save(Settings.CAN_HELP_SHOWN, true)
                state = state.copy(completed = true)
            } catch (e: Exception) {
                Log.e("CardRegistrationViewModel", "Card saving failed", e)
                state = state.copy(exception = e)
            }
        }
    }

    fun onErrorAcknowledged() {
        // Clearing the exception neither resets completed nor retries, and calling onStartUpload
        // again starts a fresh attempt.
        state = state.copy(exception = null)
    }
}
