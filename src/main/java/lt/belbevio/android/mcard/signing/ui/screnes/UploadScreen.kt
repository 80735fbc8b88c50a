/*
 * Runs the signature-upload step. The stateful composable reads the view model's upload state and
 * starts the upload while it is not yet uploaded. On success, it reopens the app that launched the
 * session and then navigates to the main screen. An unacknowledged error is first marked
 * acknowledged and then passed to onError. The stateless overload only draws the loading
 * instruction screen, which the preview reuses.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.InstructionScreen
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.UploadUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.UploadViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun UploadScreen(
    model: UploadViewModel = koinViewModel(),
    onNavigateToMain: () -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit
) {
    // The host must be MainActivity, because the cast throws for any other activity.
    val activity = LocalActivity.current as MainActivity
    val uiState = model.uiState
    if (uiState !is UploadUiState.Uploaded) {
        // Keyed on Unit, this effect runs once while the branch stays composed, so recompositions
        // do not restart the upload.
        LaunchedEffect(Unit) {
            model.onStartUpload()
        }
    }
    if (uiState is UploadUiState.Uploaded) {
        LaunchedEffect(Unit) {
            // Return to the application that started the signing session, if any
            model.session.launchingApplication?.let {
                // If the package has no launch intent, the problem is recorded and navigation
                // still proceeds.
                activity.packageManager.getLaunchIntentForPackage(it)?.let { intent ->
                    activity.startActivity(intent)
                } ?: FirebaseCrashlytics.getInstance()
                    .recordException(IllegalArgumentException("$it launch package not found"))
            }
            onNavigateToMain()
        }
    }
    if (uiState is UploadUiState.Error && !uiState.acknowledged) {
        LaunchedEffect(Unit) {
            // Acknowledging first lets the next state drop out of this branch, so onError is
            // delivered once per error.
            model.onErrorAcknowledged()
            onError(uiState.e)
        }
    }
    UploadScreen(
        onBack = onBack
    )
}

@Composable
internal fun UploadScreen(
    onBack: () -> Unit,
) = InstructionScreen(
    loading = true,
    drawable = R.drawable.smartphone_upload,
    header = stringResource(R.string.uploading_details),
    instruction = stringResource(R.string.uploading_signature_details),
    onBack = onBack
)

@Composable
@Preview(showSystemUi = true, device = Devices.PIXEL_4)
private fun UploadScreenPreview() {
    McardTheme {
        UploadScreen(
            onBack = {}
        )
    }
}
