/*
 * Builds the PIN unblock destination the same way as the QR entry: the extension function creates
 * a McardNavGraphUnblockEntry on each call and renders PinUnblockScreen. That screen's callbacks
 * are wired to McardNavigationActions, so the screen never handles the back stack itself.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.PinUnblockScreen

class McardNavGraphUnblockEntry(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // onNavigateToPuk takes the nullable tries count of toPukEntry. Passing null opens the PUK
        // route without its triesLeft argument.
        PinUnblockScreen(
            onNavigateToMain = navigationActions.toMain,
            onNavigateToPuk = navigationActions.toPukEntry,
            onError = navigationActions.toError,
            onBack = navController::navigateUp)
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.pinUnblockScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    McardNavGraphUnblockEntry(navigationActions, navController).content(this, entry)
