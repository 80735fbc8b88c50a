package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Composable
private fun pinUnblockSurfaceContent() {
    Surface {
        // Surface gives the signing screen the theme's background and content colours.
        SigningScreen(autoScan = true, onScanRequested = {})
    }
}
