package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCanHelpScreenKt {
  /**
   * Empty callbacks: OK and back taps do nothing.
   */
  internal val canHelpScreenLambda: @Composable () -> Unit =
      @Composable() {
        CanHelpScreen(
          onOk = { },
          onBack = { },
        )
      }
  /**
   * Must follow canHelpScreenLambda: properties initialize in order.
   */
  internal val canHelpSurfaceLambda: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = canHelpScreenLambda
        )
      }
}
