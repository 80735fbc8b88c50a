package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Surface paints the theme's surface colour behind lambda954581564 and sets its content colour.
 */
internal val lambda1470013665: @Composable () -> Unit =
    @Composable() {
      Surface(
        content = lambda954581564
      )
    }
