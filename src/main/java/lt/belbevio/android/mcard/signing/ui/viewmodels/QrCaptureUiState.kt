/*
 * QR capture states. Error also records whether the user has acknowledged it.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

sealed class QrCaptureUiState {
    data object Capturing : QrCaptureUiState()
    data object Captured : QrCaptureUiState()
    data class Error(val e: Exception, val acknowledged: Boolean = false) : QrCaptureUiState()
}
