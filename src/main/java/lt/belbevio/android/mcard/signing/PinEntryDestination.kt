/*
 * Renders the PIN entry screen for a navigation entry, forwarding success to signing, failures to
 * the shared error action and back to the controller's up navigation. The extension below builds
 * the destination and invokes it with its receiver scope and entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.PinEntryScreen

class PinEntryDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // navigateUp pops this entry off the back stack and returns to whichever screen opened PIN
        // entry, such as download or signing.
        PinEntryScreen(
            onNavigateToSigning = navigationActions.toSigning,
            onBack = remember(navController) { { navController.navigateUp() } },
            onError = navigationActions.toError
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.pinEntryScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    PinEntryDestination(navigationActions, navController)(this, entry)
