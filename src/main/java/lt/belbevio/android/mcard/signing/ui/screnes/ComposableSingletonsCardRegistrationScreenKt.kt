/*
 * Holds two stored composable lambdas: one shows CardRegistrationScreen with a back callback that
 * does nothing, and the other places that lambda inside a Material 3 Surface.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsCardRegistrationScreenKt {
  internal val cardRegistrationScreenLambda: @Composable () -> Unit =
      @Composable() {
        CardRegistrationScreen(
          onBack = {  },
        )
      }
  /**
   * Must follow cardRegistrationScreenLambda: properties initialize in order.
   */
  internal val cardRegistrationSurfaceLambda: @Composable () -> Unit =
      @Composable() {
        // The same stored lambda instance is passed as content on every composition.
        Surface(
          content = cardRegistrationScreenLambda
        )
      }
}
