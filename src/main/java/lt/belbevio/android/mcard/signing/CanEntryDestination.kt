/*
 * Renders the CAN entry step. The extension function wraps the nav controller and the shared
 * navigation actions in a destination object, and its Content gives the screen four callbacks.
 * Going back pops the controller's stack, continuing leads to certificate registration, and errors
 * and help requests go to their own routes.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.CanEntryScreen

private class CanEntryDestination(
    private val navController: NavHostController,
    private val navigationActions: McardNavigationActions
) {

    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        CanEntryScreen(
            onBack = { navController.navigateUp() },
            onNext = navigationActions.toCertificateRegistration,
            onError = navigationActions.toError,
            onHelp = navigationActions.toCanHelp
        )
    }


}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.canEntryScreen(navController: NavHostController, navigationActions: McardNavigationActions, entry: NavBackStackEntry) =
    CanEntryDestination(navController, navigationActions).Content(this, entry)
