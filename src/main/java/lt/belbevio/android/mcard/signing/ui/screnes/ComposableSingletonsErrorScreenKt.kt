/*
 * Two Compose previews draw ErrorScreen on a Surface with no-op callbacks. They differ only in the
 * state class, UnknownException versus UnrecoverableException, and share the same error icon,
 * title and text resources. This lets the two states be compared side by side.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.viewmodels.ErrorUiState

@Preview
@Composable
internal fun ErrorScreen_OnSurface_Preview()
{
    Surface {
        // The two empty lambdas fill ErrorScreen's first two parameters, so any action taken in
        // the preview does nothing.
        ErrorScreen(
            {},
            {},
            ErrorUiState.UnknownException(
                Icons.Default.Error,
                title = R.string.unexpected_error,
                text = R.string.unknown_exception
            )
        )
    }
}

@Preview
@Composable
internal fun ErrorScreen_UnknownException_Unrecoverable_Preview()
{
    Surface {
        ErrorScreen(
            {},
            {},
            ErrorUiState.UnrecoverableException(
                Icons.Default.Error,
                title = R.string.unexpected_error,
                text = R.string.unknown_exception
            )
        )
    }
}
