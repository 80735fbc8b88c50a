/*
 * Download progress states; Error's acknowledged flag defaults to false.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class DownloadUiState {
    data object Downloading : DownloadUiState()
    data object Downloaded : DownloadUiState()
    data class Error(val e: Exception, val acknowledged: Boolean = false) : DownloadUiState()
}
