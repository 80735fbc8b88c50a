/*
 * Renders the signing screen, whose callbacks lead forward to confirmation, back to PIN entry, to
 * the shared error action or up through the controller. The extension below builds the destination
 * and invokes it with its receiver scope and entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.SigningScreen

class SigningDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // toPinEntry is handed over uncalled, so SigningScreen decides its argument, while
        // DownloadDestination always passes null.
        SigningScreen(
            onNavigateToConfirmation = navigationActions.toConfirmation,
            onError = navigationActions.toError,
            onNavigateToPin = navigationActions.toPinEntry,
            onBack = remember(navController) { { navController.navigateUp() } }
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.signingScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    SigningDestination(navigationActions, navController)(this, entry)
