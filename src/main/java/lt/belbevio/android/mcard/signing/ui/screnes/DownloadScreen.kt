/*
 * Drives the download step from the view model's state and always draws a loading instruction
 * screen. While the state is not Downloaded, a one-time effect starts the download; once it is
 * Downloaded, onNext runs. An unacknowledged Error is marked acknowledged on the model before it
 * is passed to onError.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.InstructionScreen
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.DownloadUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.DownloadViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * An actual screen that consumes [DownloadViewModel] for managing its state and [InstructionScreen]
 * for drawing a default screen UI
 * */
@Composable
fun DownloadScreen(
    onNext: () -> Unit = { },
    onError: (Exception) -> Unit = { },
    model: DownloadViewModel = koinViewModel(),
    onBack: () -> Unit = { }
) {

    val uiState = model.uiState

    val isDownloaded = uiState is DownloadUiState.Downloaded

    if (!isDownloaded) {
        // An effect keyed on Unit runs once while this branch stays composed, so recompositions do
        // not restart the download.
        LaunchedEffect(key1 = Unit) {
            model.onStartDownload()
        }
    }

    if (isDownloaded) {
        LaunchedEffect(key1 = Unit) {
            onNext()
        }
    }

    if (uiState is DownloadUiState.Error) {
        if (!uiState.acknowledged) {
            LaunchedEffect(key1 = Unit) {
                // Acknowledging first means a later recomposition that sees the acknowledged state
                // skips this branch.
                model.onErrorAcknowledged()
                onError(uiState.e)
            }
        }
    }

    DownloadScreen(onBack)
}

@Composable
internal fun DownloadScreen(onBack: () -> Unit) {
    // Loading is fixed to true, so the screen looks the same whatever the state is.
    InstructionScreen(
        loading = true,
        drawable = R.drawable.smartphone_download,
        header = stringResource(R.string.downloading_detaiks),
        instruction = stringResource(R.string.donwloading_details_instruction),
        onBack = onBack
    )
}

@PreviewScreenOrientations
@Composable
private fun DownloadScreenPreview() {
    McardTheme {
        DownloadScreen { }
    }
}
