/*
 * Three previews show the PIN entry screen. The first draws it with sample service text, a
 * placeholder PIN and no tries-left count. The second wraps that same preview in a Surface. The
 * third draws only the instruction icon inside BoxWithConstraints.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Icon

@Preview
@Composable
private fun PinEntryScreen_Preview()
{
    // triesLeft is null and every callback is a no-op; the trailing positional false fills the
    // parameter after onContinue.
    PinEntryScreen(
        serviceProvider = "E-Government",
        message = "You are logging to E-Government",
        pin = "PIN",
        triesLeft = null,
        onPinEntered = {},
        onDelete = {},
        onBack = {},
        onContinue = {},
        false,
    )
}

@Preview
@Composable
private fun PinEntryScreen_OnSurface_Preview()
{
    Surface {
        PinEntryScreen_Preview()
    }
}

@Preview
@Composable
private fun PinEntryScreen_InstructionIcon_Preview()
{
    BoxWithConstraints {
        // The instruction icon is shown only when there is enough vertical room
        if (maxHeight >= 128.dp) {
            Icon(
                R.drawable.smartphone_password,
                stringResource(R.string.instruction_icon)
            )
        }
    }
}
