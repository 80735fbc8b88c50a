/*
 * Draws a PIN entry screen with three parts: a title that can switch to a wrong-PIN message
 * showing the tries left, a row with one dot per entered character, and a keypad with digits,
 * delete and continue. Digit presses go through a wrapper that clears the wrong-PIN flag before
 * passing the digit to onPinEntered. The first key after a failed attempt therefore restores the
 * normal title. The caller owns the entered value and the tries count; this composable only keeps
 * the flag for whether the error is shown.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R

@Composable
fun PinEntry(pinTitle: String, can: String, triesLeft: Int?, onPinEntered: (String) -> Unit, onContinue: () -> Unit, enabled: Boolean, onDelete: () -> Unit) {
    // Set once from triesLeft on first composition, because remember has no key; a later change of
    // triesLeft does not reset it.
    var showWrongPin by remember { mutableStateOf(triesLeft != null) }
    // Keyed on onPinEntered so that a new callback gives a new wrapper, instead of the keypad
    // calling one captured earlier.
    val onKeyPress: (String) -> Unit = remember(onPinEntered) {
        { value ->
            showWrongPin = false
            onPinEntered(value)
        }
    }
    // The error title needs both a non-null triesLeft and no key pressed since this composable was
    // first composed.
    val title = if (triesLeft != null && showWrongPin) {
        stringResource(R.string.wrong_pin_tries_left, pinTitle, triesLeft)
    } else {
        stringResource(R.string.enter_pin, pinTitle)
    }
    val titleColor = if (triesLeft != null && showWrongPin) MaterialTheme.colorScheme.error else Color.Unspecified
    Title(title, titleColor)

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally),
    ) {
        if (can.isEmpty()) {
            // Invisible icon keeps the row's height while nothing has been entered
            Icon(imageVector = Icons.Filled.Circle, modifier = Modifier.alpha(0f), contentDescription = stringResource(R.string.empty_pin))
        } else {
            // Draws one identical dot per character, so "1234" gives four dots and the digits
            // themselves are never displayed.
            repeat(can.length) {
                PinIcon()
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The four keypad rows share the column height, but fill = false lets each row stay
        // smaller than its share.
        KeyboardButtonRow(listOf("1", "2", "3"), onKeyPress, modifier = Modifier.weight(1f, fill = false))
        KeyboardButtonRow(listOf("4", "5", "6"), onKeyPress, modifier = Modifier.weight(1f, fill = false))
        KeyboardButtonRow(listOf("7", "8", "9"), onKeyPress, modifier = Modifier.weight(1f, fill = false))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterHorizontally), modifier = Modifier.weight(1f, fill = false)) {
            RoundDeleteButton(onDelete, Modifier.weight(1f, fill = false))
            RoundContainedButton("0", onKeyPress, Modifier.weight(1f, fill = false))
            // Only the continue button receives the caller's enabled flag; the delete and digit
            // buttons are always enabled here.
            RoundContinueButton(onContinue, enabled, Modifier.weight(1f, fill = false))
        }
    }
}

@Composable
private fun PinIcon() {
    Icon(imageVector = Icons.Filled.Circle, contentDescription = stringResource(R.string.pin_symbol))
}

@Composable
private fun RoundContinueButton(onClick: () -> Unit, enabled: Boolean, modifier: Modifier = Modifier) {
    val shape = CircleShape
    // Builds a full border, not just a width. It takes the disabled outline stroke and swaps in
    // the tertiary colour, so the border looks the same whether or not the button is enabled.
    val borderWidth = (ButtonDefaults.outlinedButtonBorder(enabled = false)).copy(brush = SolidColor(MaterialTheme.colorScheme.tertiary))

    OutlinedButton(
        onClick = onClick,
        modifier = modifier.sizeIn(minWidth = 0.dp, minHeight = 0.dp, maxWidth = 96.dp, maxHeight = 96.dp).aspectRatio(1.0f, false),
        enabled = enabled,
        shape = shape, border = borderWidth) {
        Icon(Icons.Outlined.KeyboardArrowRight, stringResource(id = R.string.to_next), tint = MaterialTheme.colorScheme.tertiary)
    }
}
