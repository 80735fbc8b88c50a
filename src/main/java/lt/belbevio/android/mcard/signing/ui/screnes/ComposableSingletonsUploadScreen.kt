@file:Suppress("ktlint:standard:filename")

package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Back is ignored; nothing is passed on from this screen.
 */
val uploadScreenLambda: @Composable () -> Unit = {
    UploadScreen(
        onBack = {},
    )
}

val uploadSurfaceLambda: @Composable () -> Unit = {
    Surface(content = uploadScreenLambda)
}
