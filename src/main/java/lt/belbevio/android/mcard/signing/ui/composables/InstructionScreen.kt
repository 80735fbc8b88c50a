/*
 * Shows one instruction step as content inside BottomCardScreen: an icon, a header, body text and
 * a progress bar. The back callback and the two string resource ids go to BottomCardScreen
 * unchanged. When no ids are given, they default to the confirm-exit strings.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import lt.belbevio.android.mcard.signing.R

@Composable
fun InstructionScreen(
    loading: Boolean,
    @DrawableRes
    drawable: Int,
    header: String,
    instruction: String,
    onBack: () -> Unit,
    @StringRes
    titleRes: Int = R.string.confirm_exit,
    @StringRes
    messageRes: Int = R.string.confirm_exit_question,
) {
    // The arguments are positional, so they must follow BottomCardScreen's parameter order. The
    // trailing lambda supplies the card content.
    BottomCardScreen(
        onBack,
        titleRes,
        messageRes
    ) {
        // Icon at the top
        Icon(
            drawable,
            stringResource(R.string.instruction_icon)
        )
        // Header and instruction arrive as resolved strings, while the title and message are
        // passed as resource ids.
        Title(text = header)
        Body(instruction)
        // Always laid out, but only visible while loading
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (loading) 1f else 0f)
        )
    }
}
