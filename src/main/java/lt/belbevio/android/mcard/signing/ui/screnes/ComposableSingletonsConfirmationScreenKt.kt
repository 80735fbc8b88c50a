package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsConfirmationScreenKt {
  /**
   * Empty callbacks: back, confirm and cancel taps do nothing.
   */
  internal val confirmationScreenLambda: @Composable () -> Unit =
      @Composable() {
        ConfirmationScreen(
          onBack = { },
          onNavigateToUpload = { },
          onNavigateToMain = { },
          verificationCode = "0123",
        )
      }
  /**
   * Must follow confirmationScreenLambda: properties initialize in order.
   */
  internal val confirmationSurfaceLambda: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = confirmationScreenLambda
        )
      }
}
