/*
 * Renders the card registration step. The screen gets callbacks that lead on to the main route, to
 * the error route, or back by popping the controller's stack. The extension function builds the
 * destination from the navigation actions and controller and draws it.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.CardRegistrationScreen

private class CardRegistrationDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        CardRegistrationScreen(
            onNext = navigationActions.toMain,
            onError = navigationActions.toError,
            onBack = { navController.navigateUp() }
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.cardRegistrationScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    CardRegistrationDestination(navigationActions, navController).Content(this, entry)
