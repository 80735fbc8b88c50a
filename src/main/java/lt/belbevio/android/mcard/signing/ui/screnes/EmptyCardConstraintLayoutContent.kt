/*
 * Shows the placeholder for when no card is added: an add icon and its label inside a
 * ConstraintLayout whose scope the caller supplies. The icon is constrained to the parent first,
 * and the label is then tied to the icon.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import lt.belbevio.android.mcard.signing.R

// Content of the empty card's ConstraintLayout: an "add" icon centred in the parent with a label below it.
@Composable
internal fun ConstraintLayoutScope.EmptyCardConstraintLayoutContent() {
    val (icon, text) = createRefs()
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(R.string.instruction_icon),
        modifier = Modifier.size(64.dp).constrainAs(icon) {
            // Linking all four sides to the parent centres the 64 dp icon both ways, and the label
            // hangs below it, so the pair as a whole sits a little below centre.
            bottom.linkTo(parent.bottom)
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    )
    Text(
        text = stringResource(R.string.add_card),
        modifier = Modifier.constrainAs(text) {
            // Only the label's top is tied, to the icon's bottom, so it follows wherever the icon
            // is placed while staying centred horizontally.
            top.linkTo(icon.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        },
        style = MaterialTheme.typography.labelSmall
    )
}
