/*
 * Renders the PUK entry step and gives the screen a route on to PIN unblocking, a back action that
 * pops the controller's stack, and the shared error route. The extension function builds the
 * destination from the navigation actions and controller and draws it.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.PukEntryScreen

private class PukEntryDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        PukEntryScreen(
            onNavigateToUnblock = navigationActions.toPinUnblock,
            onBack = { navController.navigateUp() },
            onError = navigationActions.toError
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.pukEntryScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    PukEntryDestination(navigationActions, navController).Content(this, entry)
