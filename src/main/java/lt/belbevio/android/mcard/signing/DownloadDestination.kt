/*
 * Renders the download screen for a navigation entry, passing it up navigation, the shared error
 * action and a forward step into PIN entry. The extension below builds the destination from its
 * two collaborators and invokes it with its receiver scope.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.DownloadScreen

class DownloadDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Next wraps toPinEntry with a fixed null argument, whereas SigningDestination lets its
        // screen choose that argument.
        DownloadScreen(
            onNext = { navigationActions.toPinEntry(null) },
            onError = navigationActions.toError,
            onBack = remember(navController) { { navController.navigateUp() } }
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.downloadScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    DownloadDestination(navigationActions, navController)(this, entry)
