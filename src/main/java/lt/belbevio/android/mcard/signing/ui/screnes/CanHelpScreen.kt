/*
 * Shows a help card with a full-width image, an explanation text and an OK button, all inside a
 * bottom card whose back action calls onBack. The screen keeps no state and passes both callbacks
 * straight through, so the caller decides where OK and back lead.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Body
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.ContainedButton
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme

@Composable
fun CanHelpScreen(onOk: () -> Unit, onBack: () -> Unit) {
    BottomCardScreen(onBack) {
        // The null content description gives the image no accessibility label, and FillWidth
        // scales it to the card width while keeping its aspect ratio.
        Image(
            painterResource(R.drawable.atk2021aversas),
            null,
            Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Body(stringResource(R.string.can_explanation))
        ContainedButton(
            stringResource(R.string.ok),
            onOk,
            Modifier.fillMaxWidth(),
        )
    }
}

@Composable
@Preview
private fun CanHelpScreenPreview() {
    McardTheme {
        // No-op callbacks let the preview render without navigation.
        CanHelpScreen({}, {})
    }
}
