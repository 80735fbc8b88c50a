/*
 * Provides a fixed "SCAN" extended floating action button with a camera icon, plus a preview of
 * it.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun FloatingActionButton(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  androidx.compose.material3.ExtendedFloatingActionButton(
    text = { Text("SCAN") },
    icon = { Icon(Icons.Filled.CameraAlt, "Localized description") },
    onClick = onClick,
    modifier = modifier
  )
}

@Preview
@Composable
fun FloatingActionButtonPreview() {
  FloatingActionButton(onClick = { })
}
