/*
 * Renders the CAN help screen with one callback that opens CAN entry and one that pops the back
 * stack. The extension function builds the destination around the navigation actions and
 * controller.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.CanHelpScreen

private class CanHelpDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The arguments are positional, so their order must match CanHelpScreen's parameters;
        // swapping them swaps the forward and back actions.
        CanHelpScreen(
            { navigationActions.toCanEntry(false) },
            { navController.navigateUp() }
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.canHelpScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    CanHelpDestination(navigationActions, navController).Content(this, entry)
