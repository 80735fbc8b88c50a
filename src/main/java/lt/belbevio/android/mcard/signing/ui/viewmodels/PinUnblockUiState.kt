/*
 * Lists the outcomes of a PIN unblock attempt, including the PUK tries remaining after a wrong
 * entry.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class PinUnblockUiState {
    data object Unblocked : PinUnblockUiState()
    data object Unblocking : PinUnblockUiState()
    data object Waiting : PinUnblockUiState()
    data class IncorrectPuk(val triesLeft: Int) : PinUnblockUiState()
    data object CardLost : PinUnblockUiState()
    /**
     * The acknowledged flag starts false unless a caller sets it.
     */
    data class Error(val e: Exception, val acknowledged: Boolean = false) : PinUnblockUiState()
}
