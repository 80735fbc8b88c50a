@file:Suppress("ktlint:standard:filename")

package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Test mode is enabled and the result callback ignores every outcome.
 */
val signingScreenLambda: @Composable () -> Unit = {
    SigningScreen(
        enableTestMode = true,
        onResult = {},
    )
}

val signingSurfaceLambda: @Composable () -> Unit = {
    Surface(content = signingScreenLambda)
}
