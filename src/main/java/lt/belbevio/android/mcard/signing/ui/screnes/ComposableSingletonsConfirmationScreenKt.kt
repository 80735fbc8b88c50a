package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsConfirmationScreenKt {
  /**
   * Empty callbacks: back, confirm and cancel taps do nothing.
   */
  internal val lambda1838733154: @Composable () -> Unit =
      @Composable() {
        ConfirmationScreen(
          onBack = { },
          onNavigateToCanEntry = { },
          onNavigateToMain = { },
          verificationCode = "0123",
        )
      }
  /**
   * Must follow lambda1838733154: properties initialize in order.
   */
  internal val lambda1018118407: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = lambda1838733154
        )
      }
}
