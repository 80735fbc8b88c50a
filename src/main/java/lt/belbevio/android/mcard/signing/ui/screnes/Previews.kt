package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a screen in the light and the dark theme.
 */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class MultiPreview

/**
 * Previews a screen in portrait and in landscape.
 */
@Preview(name = "Portrait", widthDp = 411, heightDp = 891)
@Preview(name = "Landscape", widthDp = 891, heightDp = 411)
annotation class PreviewScreenOrientations
