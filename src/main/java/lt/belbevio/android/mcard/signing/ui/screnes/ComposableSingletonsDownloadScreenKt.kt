package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun DownloadScreen_Initial_Preview()
{
    // The empty lambda does nothing, so interacting with the preview has no effect.
    DownloadScreen(
        {}
    )
}

/**
 * The download screen with back ignored, drawn on a Surface by lambda1470013665.
 */
internal val lambda954581564: @Composable () -> Unit = { DownloadScreen {} }
