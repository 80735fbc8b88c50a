/*
 * Upload states: in progress, done, or failed with an exception and acknowledgement flag.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class UploadUiState {
    data class Error(val e: Exception, val acknowledged: Boolean = false) : UploadUiState()
    data object Uploading : UploadUiState()
    data object Uploaded : UploadUiState()
}
