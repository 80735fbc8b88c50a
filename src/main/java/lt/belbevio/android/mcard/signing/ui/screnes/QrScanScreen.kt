/*
 * Builds a QR scanning screen that gets camera permission, shows a rear-camera preview under a
 * clipped overlay and sends decoded text to QrCaptureViewModel. QrCaptureScreen reacts to the view
 * model's uiState on each recomposition: Captured navigates on, and an Error not yet acknowledged
 * is acknowledged and then passed to onError. The permission flow either asks the system directly
 * or shows a custom rationale dialog first, and any denial ends in a toast and onBack.
 * CameraPreview binds the Preview and ImageAnalysis use cases to the lifecycle once the camera
 * provider future completes.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.Context
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import java.util.concurrent.Executors
import lt.belbevio.android.mcard.signing.qr.QrAnalyzer
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Body
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.Dialog
import lt.belbevio.android.mcard.signing.ui.composables.Icon
import lt.belbevio.android.mcard.signing.ui.composables.Title
import lt.belbevio.android.mcard.signing.ui.composables.TransparentClipLayout
import lt.belbevio.android.mcard.signing.ui.viewmodels.QrCaptureUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.QrCaptureViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun QrCaptureScreen(
    model: QrCaptureViewModel = koinViewModel(),
    onNavigateToDownload: () -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit
) {

    // permissionDenied set to true leads to the toast-and-back branch below. isFirstDenied lets
    // the rationale dialog appear only once, because every path through the dialog or the system
    // request clears it.
    val permissionDenied = remember { mutableStateOf(false) }
    val isFirstDenied = remember { mutableStateOf(true) }
    val context = LocalContext.current
    val uiState = model.uiState

    // LaunchedEffect(Unit) runs once while this branch stays in composition, so later
    // recompositions in the same state do not navigate again.
    if (uiState is QrCaptureUiState.Captured) {
        LaunchedEffect(Unit) { onNavigateToDownload() }
    }

    // The acknowledged check means only an error not yet flagged reaches the effect.
    // onErrorAcknowledged is called before the error is forwarded.
    if (uiState is QrCaptureUiState.Error && !uiState.acknowledged) {
        LaunchedEffect(Unit) {
            model.onErrorAcknowledged()
            onError(uiState.e)
        }
    }

    if (permissionDenied.value) {
        // stringResource is composable and cannot be called inside the coroutine, so the message
        // is read here first.
        val permissionDeniedMsg = stringResource(R.string.camera_permision_denied)
        LaunchedEffect(Unit) {
            Toast.makeText(context, permissionDeniedMsg, Toast.LENGTH_LONG).show()
            onBack()
        }
    }

    // Runs with the result of the system permission dialog. A refusal sets permissionDenied, which
    // triggers the toast and onBack on the next composition.
    val permissionState = rememberPermissionState(
        android.Manifest.permission.CAMERA
    ) { granted ->
        permissionDenied.value = !granted
        isFirstDenied.value = false
    }

    // With rationale, the custom dialog is shown once. Without rationale, as on a first request,
    // the system request is launched straight away. If the system then reports a refusal, the
    // callback above takes the denied path.
    if (!permissionState.status.isGranted) {
        if (permissionState.status.shouldShowRationale) {
            if (isFirstDenied.value) {
                val dialogTitle = stringResource(R.string.allow_camera_access)
                val dialogMsg = stringResource(R.string.camera_access)
                val confirm = stringResource(R.string.allow)
                val dismiss = stringResource(R.string.deny)
                // The first two callbacks both count as a refusal. The third opens the system
                // request, whose outcome arrives in the permissionState callback.
                Dialog(dialogTitle, dialogMsg, dismiss, confirm, {
                    permissionDenied.value = true
                    isFirstDenied.value = false
                }, {
                    permissionDenied.value = true
                    isFirstDenied.value = false
                }, {
                    permissionState.launchPermissionRequest()
                    isFirstDenied.value = false
                })
            }
        } else {
            LaunchedEffect(Unit) {
                permissionState.launchPermissionRequest()
            }
        }
    }

    // The card is drawn even before permission is granted. The flag only chooses between the live
    // camera and a placeholder of the same size.
    CameraPreview(
        model::onQrDetected,
        onBack,
        permissionState.status.isGranted
    )
}

@Composable
fun CameraPreview(
    onQrDetected: (String) -> Unit,
    onBack: () -> Unit,
    permissionGranted: Boolean
) {

    BottomCardScreen(onBack) {
        Icon(R.drawable.smartphone_qr, stringResource(R.string.instruction_icon))
        Title(stringResource(R.string.qr_scan_step))
        Body(stringResource(R.string.qr_scan_instruction))
        val lifecycleOwner = LocalLifecycleOwner.current

        // The camera view and the Spacer share aspectRatio(0.75f), width divided by height. A
        // 360dp-wide card is therefore 480dp tall either way, so the layout does not jump when
        // permission arrives.
        if (permissionGranted) {
            Box(contentAlignment = Alignment.TopStart) {
                AndroidView(
                    factory = { ctx ->
                        // Preview view
                        val previewView = PreviewView(ctx).apply {
                            // FILL_CENTER scales the 4:3 stream to cover the 3:4 box and crops any
                            // overflow.
                            scaleType = PreviewView.ScaleType.FILL_CENTER
                        }

                        // Preview use-case
                        val preview = Preview.Builder()
                            .setResolutionSelector(
                                ResolutionSelector.Builder()
                                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                                    .build()
                            )
                            .build()
                            .apply {
                                setSurfaceProvider(previewView.surfaceProvider)
                            }

                        // Image-analysis use-case (QR detection)
                        val analysis = ImageAnalysis.Builder().build().apply {
                            // Frames are analysed on their own single thread instead of the main
                            // thread. QrAnalyzer receives the callback that leads to
                            // model::onQrDetected.
                            setAnalyzer(
                                Executors.newSingleThreadExecutor(),
                                QrAnalyzer(onQrDetected)
                            )
                        }

                        // Bind after provider becomes available
                        val providerFuture = ProcessCameraProvider.getInstance(ctx)
                        providerFuture.addListener(
                            {
                                // The listener runs on the main executor after the future has
                                // completed, so get() returns without waiting.
                                val cameraProvider = providerFuture.get()
                                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA   // rear lens
                                // Unbinding first leaves only this preview and analysis pair
                                // attached to the camera.
                                cameraProvider.unbindAll()                                // release previous binders
                                // Binding to the composition's lifecycle owner makes CameraX start
                                // and stop the camera as that lifecycle changes.
                                cameraProvider.bindToLifecycle(
                                    lifecycleOwner,
                                    cameraSelector,
                                    preview,
                                    analysis,
                                )
                            },
                            ContextCompat.getMainExecutor(ctx)
                        )

                        previewView
                    },
                    modifier = Modifier.fillMaxWidth().aspectRatio(0.75f)
                )
                // Drawn on top of the preview at the same size, with a 32dp corner radius for the
                // cut-out.
                TransparentClipLayout(
                    modifier = Modifier.fillMaxWidth().aspectRatio(0.75f),
                    radius = 32.dp
                )
            }
        } else {
            Spacer(Modifier.fillMaxWidth().aspectRatio(0.75f))
        }
    }
}

/**
 * Design-time preview only; it renders an empty MaterialTheme.
 */
@androidx.compose.ui.tooling.preview.Preview(showBackground = true)
@Composable
private fun CameraPreview() {
    MaterialTheme {

    }
}
