package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Icon

@Composable
private fun BoxWithConstraintsScope.pinEntryBoxContent() {
    // Show the icon only when there is enough vertical space
    if (maxHeight >= 128.dp) {
        Icon(
            R.drawable.smartphone_password,
            stringResource(R.string.instruction_icon),
        )
    }
}

@Composable
private fun pinEntryFirstContent() {
    // The same screen with blank texts, null input and no-op callbacks, all passed by position.
    PinEntryScreen("", "", "", null, {}, {}, {}, {}, false)
}

@Composable
private fun pinEntrySecondContent() {
    Surface {
        pinEntryFirstContent()
    }
}

@Composable
private fun pinEntryPreview() {
    // The final false follows the named arguments by position, so each named argument must stay in
    // its declared order.
    PinEntryScreen(
        title = "E-Government",
        subTitle = "You are logging to E-Government",
        pinType = "PIN",
        inputText = null,
        onChangeInput = {},
        onCancel = {},
        onConfirm = {},
        onAutoConfirm = {},
        false,
    )
}

@Composable
private fun pinEntrySurfacePreview() {
    Surface {
        pinEntryPreview()
    }
}
