package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCardRegistrationScreenKt {
  /**
   * Empty callback: back taps do nothing.
   */
  internal val lambda1173142395: @Composable () -> Unit =
      @Composable() {
        CardRegistrationScreen(
          onBack = {  },
        )
      }
  /**
   * Must follow lambda1173142395: properties initialize in order.
   */
  internal val lambda1571660938: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = lambda1173142395
        )
      }
}
