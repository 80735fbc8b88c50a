package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCertificateScreenKt {
  /**
   * Passes reading = true with an empty back callback.
   */
  internal val certificateScreenLambda: @Composable () -> Unit =
      @Composable() {
        CertificateScreen(
          reading = true,
          onBack = {  },
        )
      }
  /**
   * Must follow certificateScreenLambda: properties initialize in order.
   */
  internal val certificateSurfaceLambda: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = certificateScreenLambda
        )
      }
}
