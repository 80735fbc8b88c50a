@file:Suppress("ktlint:standard:filename")

package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Scanned codes and back are ignored, and the camera permission is not granted.
 */
val cameraPreviewLambda: @Composable () -> Unit = {
    CameraPreview(
        onQrDetected = {},
        onBack = {},
        permissionGranted = false,
    )
}

val qrScanSurfaceLambda: @Composable () -> Unit = {
    Surface(content = cameraPreviewLambda)
}
