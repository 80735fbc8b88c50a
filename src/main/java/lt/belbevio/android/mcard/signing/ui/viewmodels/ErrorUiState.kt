/*
 * Describes the content of an error screen: an optional vector icon or drawable resource, plus
 * string resource IDs for the title and text. Both subclasses carry the same fields with null icon
 * defaults, so they differ only by type, which lets callers choose behavior by error kind.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

sealed class ErrorUiState(
    val icon: ImageVector?,
    @DrawableRes val iconResource: Int?,
    @StringRes val title: Int,
    @StringRes val text: Int
) {
    class UnknownException(
        icon: ImageVector? = null,
        @DrawableRes iconResource: Int? = null,
        @StringRes title: Int,
        @StringRes text: Int
    ) : ErrorUiState(
        icon = icon,
        iconResource = iconResource,
        title = title,
        text = text
    )

    class UnrecoverableException(
        icon: ImageVector? = null,
        @DrawableRes iconResource: Int? = null,
        @StringRes title: Int,
        @StringRes text: Int
    ) : ErrorUiState(
        icon = icon,
        iconResource = iconResource,
        title = title,
        text = text
    )
}
