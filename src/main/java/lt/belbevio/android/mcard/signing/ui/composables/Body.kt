/*
 * Composable that shows a string as justified text in the theme's bodyLarge typography style.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

@Composable
fun Body(text: String) = Text(text = text, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Justify)
