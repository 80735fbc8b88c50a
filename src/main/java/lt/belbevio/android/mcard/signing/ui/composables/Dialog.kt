/*
 * Wraps the Material 3 AlertDialog so callers pass plain strings and callbacks instead of slot
 * lambdas. The dismiss button is always shown. The confirm button and the body text appear only
 * when their optional arguments are supplied.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme

@Composable
fun Dialog(
  title: String,
  body: String? = null,
  positiveText: String? = null,
  dismissText: String,
  onDismiss: () -> Unit,
  onPositive: (() -> Unit)? = null,
  onDismissClick: () -> Unit,
) {
  // Back presses and outside taps call onDismiss, which is separate from the dismiss button's
  // onDismissClick, so callers must wire both.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      if (positiveText != null && onPositive != null) {
        OutlinedButton(
          text = positiveText,
          onClick = onPositive,
          modifier = Modifier.fillMaxWidth(),
        )
      }
    },
    dismissButton = {
      ContainedButton(
        text = dismissText,
        onClick = onDismissClick,
        modifier = Modifier.fillMaxWidth(),
      )
    },
    title = { Title(title) },
    text = if (body != null) {
      { Body(body) }
    } else null,
  )
}

@Preview
@Composable
fun DialogPreview() {
  McardTheme {
    Dialog(
      title = "Dialog Title",
      body = "Dialog body",
      positiveText = "Positive",
      dismissText = "Dismiss",
      onPositive = {},
      onDismiss = {},
      onDismissClick = {},
    )
  }
}
