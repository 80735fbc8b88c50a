/*
 * Draws text in MaterialTheme titleLarge typography, with a color that callers may override.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun Title(text: String, color: Color = Color.Unspecified) {
    // With the default Color.Unspecified, the color from the style or the surrounding content
    // stays in effect.
    Text(
        text = text,
        style = MaterialTheme.typography.titleLarge,
        color = color
    )
}
