@file:Suppress("ktlint:standard:filename")

package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Scanned codes and errors are ignored, and the dark theme is off.
 */
val cameraPreviewLambda: @Composable () -> Unit = {
    CameraPreview(
        onQrCodeScanned = {},
        onError = {},
        isDarkTheme = false,
    )
}

val qrScanSurfaceLambda: @Composable () -> Unit = {
    Surface(content = cameraPreviewLambda)
}
