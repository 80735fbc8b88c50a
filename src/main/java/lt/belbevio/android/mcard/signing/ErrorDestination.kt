/*
 * Renders the error screen, which other destinations reach through toError. The extension function
 * builds the destination from the controller and navigation actions and draws it.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.ErrorScreen

private class ErrorDestination(
    private val navController: NavHostController,
    private val navigationActions: McardNavigationActions
) {

    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {

        // The arguments are positional: the first lambda pops back to the previous back-stack
        // entry and the second goes to the main route, so their order must match ErrorScreen's
        // parameters.
        ErrorScreen(
            { navController.navigateUp() },
            navigationActions.toMain
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.errorScreen(navController: NavHostController, navigationActions: McardNavigationActions, entry: NavBackStackEntry) =
    ErrorDestination(navController, navigationActions).Content(this, entry)
