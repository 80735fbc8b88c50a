package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCertificateScreenKt {
  /**
   * Passes reading = true with an empty back callback.
   */
  internal val lambda689780646: @Composable () -> Unit =
      @Composable() {
        CertificateScreen(
          reading = true,
          onBack = {  },
        )
      }
  /**
   * Must follow lambda689780646: properties initialize in order.
   */
  internal val lambda882813121: @Composable () -> Unit =
      @Composable() {
        Surface(
          content = lambda689780646
        )
      }
}
