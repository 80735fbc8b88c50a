/*
 * Immutable UI state for CAN entry, replaced through copy on each change.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

data class CanEntryRegistrationState(
    val can: String = "",
    val canContinue: Boolean = false,
    val incorrectCan: Boolean = false,
    val exception: Exception? = null
)
