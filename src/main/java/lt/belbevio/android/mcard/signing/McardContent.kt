/*
 * Lays out the frame every screen shares: the theme wraps a Scaffold whose top bar carries three
 * actions and whose body is the caller's content. Scan and unblock only call McardViewModel, which
 * emits on its flows for the main screen to act on. About does not go through the view model: it
 * calls onNavigate with ABOUT_ROUTE.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import lt.belbevio.android.mcard.signing.McardDestinations.ABOUT_ROUTE
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme

/**
 * The app bar with its scan, unblock and About actions, and the screens below it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun McardContent(
    viewModel: McardViewModel,
    onNavigate: (String) -> Unit,
    content: @Composable () -> Unit
) {
    // The theme is applied outside the Scaffold so the bar and the content use the same colour
    // scheme.
    McardTheme {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    actions = {
                        IconButton(onClick = viewModel::onQrScan) {
                            // The tests find these actions by their content descriptions, such as
                            // "Scan QR code" and "Unblock PIN", so changing these strings changes
                            // what the tests click.
                            Icon(Icons.Filled.QrCodeScanner, stringResource(R.string.qr_scan))
                        }
                        IconButton(onClick = viewModel::onUnblockPin) {
                            Icon(Icons.Filled.LockOpen, stringResource(R.string.unblock_pin))
                        }
                        IconButton(onClick = { onNavigate(ABOUT_ROUTE) }) {
                            // The Info icon's description comes from R.string.settings; AboutTest
                            // reaches the screen by clicking "About".
                            Icon(Icons.Filled.Info, stringResource(R.string.settings))
                        }
                    }
                )
            }
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // The Box applies the Scaffold's inner padding so screens do not draw under the
                // top bar.
                content()
            }
        }
    }
}
