package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R

/**
 * A filled button with a text label, the counterpart of the text-only OutlinedButton.
 */
@Composable
fun ContainedButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier) {
        Text(text)
    }
}

/**
 * One keypad row: a round key per entry of keys, each passing its text to onKeyEntered.
 */
@Composable
fun KeyboardButtonRow(keys: List<String>, onKeyEntered: (String) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        keys.forEach { key ->
            RoundContainedButton(key, onKeyEntered, Modifier.weight(1f, false))
        }
    }
}

/**
 * A round keypad key that passes its own text to onClick.
 */
@Composable
fun RoundContainedButton(text: String, onClick: (String) -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = { onClick(text) },
        modifier = modifier.roundKey(),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
    ) {
        Text(text)
    }
}

/**
 * The round keypad key that removes the last entered digit.
 */
@Composable
fun RoundDeleteButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.roundKey(),
        shape = CircleShape,
        contentPadding = PaddingValues(0.dp),
    ) {
        Icon(Icons.AutoMirrored.Outlined.Backspace, stringResource(R.string.delete))
    }
}

// A square slot capped at 96dp, as the keypad's placeholder and continue keys have.
private fun Modifier.roundKey() =
    sizeIn(minWidth = 0.dp, minHeight = 0.dp, maxWidth = 96.dp, maxHeight = 96.dp).aspectRatio(1f, false)
