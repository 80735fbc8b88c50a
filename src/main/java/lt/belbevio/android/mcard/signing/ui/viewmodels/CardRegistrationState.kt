/*
 * UI state for the card upload: a completion flag and any failure not yet acknowledged.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

data class CardRegistrationState(
    val completed: Boolean = false,
    val exception: Exception? = null
)
