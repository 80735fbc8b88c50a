/*
 * Signing screen states: waiting, signing, signed, a wrong PIN with tries left, a lost card, or an
 * acknowledgeable error.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class SigningUiState {
    data object Waiting : SigningUiState()
    data object Signing : SigningUiState()
    data object Signed : SigningUiState()
    data class IncorrectPin(val triesLeft: Int) : SigningUiState()
    data object CardLost : SigningUiState()
    data class Error(val e: Exception, val acknowledged: Boolean = false) : SigningUiState()
}
