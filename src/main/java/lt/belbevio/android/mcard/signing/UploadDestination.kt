/*
 * Renders the upload screen, which the confirmation screen can reach, and sends it on to main, to
 * the shared error action or up through the controller. The extension below builds the destination
 * and invokes it with its receiver scope and entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.UploadScreen

class UploadDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // This screen and ConfirmationScreen return to main through the same toMain action.
        UploadScreen(
            onNavigateToMain = navigationActions.toMain,
            onError = navigationActions.toError,
            onBack = remember(navController) { { navController.navigateUp() } }
        )
    }

}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.uploadScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    UploadDestination(navigationActions, navController)(this, entry)
