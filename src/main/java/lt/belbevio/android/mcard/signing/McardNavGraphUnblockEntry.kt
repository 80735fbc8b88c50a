package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.PinUnblockScreen

/**
 * Hosts the PIN unblock screen, which exits to main, PUK entry or error; its drawer action
 * navigates up.
 */
class McardNavGraphUnblockEntry(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PinUnblockScreen(
            toMainScreen = navigationActions.toMain,
            toPukEntryScreen = navigationActions.toPukEntry,
            toErrorScreen = navigationActions.toError,
            openNavDrawer = navController::navigateUp)
    }
}
