/*
 * Supplies Icon overloads for vectors and drawable resource ids, both drawn at a fixed 128 dp.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?) {
  // Only the Material 3 Icon accepts the modifier argument, so this call goes there rather than
  // back into this two-parameter overload.
  Icon(
    imageVector = imageVector,
    contentDescription = contentDescription,
    modifier = Modifier.size(128.dp),
  )
}

@Composable
fun Icon(drawableId: Int, contentDescription: String?) {
  val context = LocalContext.current
  // AppCompatResources loads the drawable by id from the current context, and
  // rememberDrawablePainter keeps the resulting painter across recompositions.
  Icon(
    rememberDrawablePainter(AppCompatResources.getDrawable(context, drawableId)),
    contentDescription,
    Modifier.size(128.dp),
  )
}
