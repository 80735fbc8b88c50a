package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCanHelpScreenKt {
  /**
   * Empty callbacks: OK and back taps do nothing.
   */
  internal val lambda739094502: @Composable () -> Unit =
      @Composable() {
        CanHelpScreen(
          onOk = { },
          onBack = { },
        )
      }
  /**
   * Must follow lambda739094502: properties initialize in order.
   */
  internal val lambda405574655: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = lambda739094502
        )
      }
}
