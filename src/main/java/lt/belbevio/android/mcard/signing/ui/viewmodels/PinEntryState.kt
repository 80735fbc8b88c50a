/*
 * Models the PIN entry screen as either collecting digits or showing an error.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class PinEntryState {
    data class Entering(
        val pin: String = ""
    ) : PinEntryState()

    data class Error(val e: Exception) : PinEntryState()
}
