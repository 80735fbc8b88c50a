/*
 * Wraps the Material3 OutlinedButton so callers can pass a plain string label, and previews it
 * inside McardTheme.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme

@Composable
fun OutlinedButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // This call has a content lambda, so it resolves to the Material3 overload and not to this
    // function. It is therefore not recursive.
    OutlinedButton(onClick = onClick, modifier = modifier) {
        Text(text)
    }
}

@Preview
@Composable
private fun OutlinedButtonPreview() {
    McardTheme {
        OutlinedButton(text = "Click me", onClick = { })
    }
}
