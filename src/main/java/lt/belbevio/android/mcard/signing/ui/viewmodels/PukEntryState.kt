/*
 * The PUK typed so far, or the failure that ended entry.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class PukEntryState {
    data class Entering(val puk: String = "") : PukEntryState()
    data class Error(val e: Exception) : PukEntryState()
}
