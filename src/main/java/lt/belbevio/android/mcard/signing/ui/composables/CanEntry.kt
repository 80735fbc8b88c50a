/*
 * Draws a keypad screen for entering a code: a title, six circles that fill as the code grows, and
 * a 0–9 keypad with a delete key. The caller owns the entered text, passed in as can, and updates
 * it from the key and delete callbacks. The only local state is a wrong-entry flag, which any key
 * press clears.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R

@Composable
fun CanEntry(
    pinTitle: String,
    can: String,
    wrongPin: Boolean,
    onPinEntered: (String) -> Unit,
    onDelete: () -> Unit
) {
    // remember has no key, so this takes wrongPin only on first composition; later changes to
    // wrongPin are not picked up while this stays composed.
    var wrongEnteredPin by remember { mutableStateOf(wrongPin) }
    // Keyed on onPinEntered, so a new callback rebuilds the wrapper; otherwise the same lambda is
    // reused across recompositions.
    val onKeyEntered = remember(onPinEntered) {
        { key: String ->
            wrongEnteredPin = false
            onPinEntered(key)
        }
    }
    // While the flag is set, the wrong_pin text is shown in the theme's error colour; after any
    // key press it returns to enter_pin with the default colour.
    Title(
        text = stringResource(if (wrongEnteredPin) R.string.wrong_pin else R.string.enter_pin, pinTitle),
        color = if (wrongEnteredPin) MaterialTheme.colorScheme.error else Color.Unspecified
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        // Indices 0 to 5 are drawn, so at most six entered characters are ever shown.
        repeat(6) { CanIcon(can, it) }
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Each keypad row gets weight(1f, false), so rows share the column's height without being
        // forced to fill it.
        KeyboardButtonRow(
            keys = listOf("1", "2", "3"),
            onKeyEntered = onKeyEntered,
            modifier = Modifier.weight(1f, false)
        )
        KeyboardButtonRow(
            keys = listOf("4", "5", "6"),
            onKeyEntered = onKeyEntered,
            modifier = Modifier.weight(1f, false)
        )
        KeyboardButtonRow(
            keys = listOf("7", "8", "9"),
            onKeyEntered = onKeyEntered,
            modifier = Modifier.weight(1f, false)
        )
        // The bottom row is delete, 0, placeholder; the placeholder keeps 0 under the middle
        // column.
        Row(
            modifier = Modifier.weight(1f, false),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.Top) {
            RoundDeleteButton(onDelete, modifier = Modifier.weight(1f, false))
            RoundContainedButton(text = "0", onKeyEntered, modifier = Modifier.weight(1f, false))
            RoundPlaceholderButton(modifier = Modifier.weight(1f, false))
        }
    }
}
@Composable
private fun CanIcon(can: String, index: Int) {
    // With can = "123", indices 0–2 are filled and 3–5 stay outlined.
    val isFilled = can.length > index
    Icon(
        imageVector = if (isFilled) Icons.Filled.Circle else Icons.Outlined.Circle,
        contentDescription = stringResource(if (isFilled) R.string.filled_can else R.string.empty_can)
    )
}
// Invisible button that keeps the last keypad row aligned with the others
@Composable
private fun RoundPlaceholderButton(modifier: Modifier = Modifier) {
    // Zero alpha hides it but it still takes layout space; aspectRatio keeps it square, at most
    // 96dp.
    Button(
        onClick = { },
        modifier = modifier
            .sizeIn(minWidth = 0.dp, minHeight = 0.dp, maxWidth = 96.dp, maxHeight = 96.dp)
            .aspectRatio(1f, false)
            .alpha(0f),
        shape = CircleShape,
    ) {
    }
}
