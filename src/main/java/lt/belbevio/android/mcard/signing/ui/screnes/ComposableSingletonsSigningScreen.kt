/*
 * Holds stored composable lambdas, with the second one wrapping the first one's signing-state
 * screen in a Material Surface.
 */
@file:Suppress("ktlint:standard:filename")

package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Shown while signing, with back ignored.
 */
val signingScreenLambda: @Composable () -> Unit = {
    SigningScreen(
        signing = true,
        onBack = {},
    )
}

/**
 * Passes the stored lambda itself as the Surface content, so any change to signingScreenLambda
 * also shows here.
 */
val signingSurfaceLambda: @Composable () -> Unit = {
    Surface(content = signingScreenLambda)
}
