/*
 * Draws text in the current MaterialTheme labelLarge typography, with no other styling.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun Subtitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge
    )
}
