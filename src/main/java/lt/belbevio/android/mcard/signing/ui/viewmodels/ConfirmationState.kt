/*
 * States of the confirmation screen: waiting, or an error carrying its exception.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class ConfirmationState {
    data object Waiting : ConfirmationState()
    data class Error(val e: Exception) : ConfirmationState()
}
