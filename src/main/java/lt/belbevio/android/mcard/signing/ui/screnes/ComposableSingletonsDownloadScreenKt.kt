package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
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
 * The download screen with back ignored, drawn on a Surface by downloadSurfaceLambda.
 */
internal val downloadScreenLambda: @Composable () -> Unit = { DownloadScreen {} }

/**
 * Surface paints the theme's surface colour behind downloadScreenLambda and sets its content colour.
 */
internal val downloadSurfaceLambda: @Composable () -> Unit =
    @Composable() {
      Surface(
        content = downloadScreenLambda
      )
    }
