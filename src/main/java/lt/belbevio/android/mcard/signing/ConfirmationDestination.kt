/*
 * Renders the confirmation screen for a navigation entry, sending its upload, main and error
 * callbacks to the shared navigation actions and its back callback to the controller. The
 * extension below builds a new destination and invokes it with its receiver scope and entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.ConfirmationScreen

class ConfirmationDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Back is remembered per navController, so recomposition keeps the same lambda instance
        // unless the controller changes.
        ConfirmationScreen(
            onNavigateToUpload = navigationActions.toUpload,
            onNavigateToMain = navigationActions.toMain,
            onBack = remember(navController) { { navController.navigateUp() } },
            onError = navigationActions.toError
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.confirmationScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    ConfirmationDestination(navigationActions, navController)(this, entry)
