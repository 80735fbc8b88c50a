package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Icon

/**
 * This is an extension on BoxWithConstraintsScope, so maxHeight comes from the enclosing
 * BoxWithConstraints, which is the only place it can be called.
 */
@Composable
private fun BoxWithConstraintsScope.pukEntryBoxContent() {
    // Show the icon only when there is enough vertical space
    if (maxHeight >= 128.dp) {
        Icon(
            R.drawable.smartphone_password,
            stringResource(R.string.instruction_icon),
        )
    }
}
