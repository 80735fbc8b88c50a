/*
 * Renders the about screen in the navigation graph and wires its license link to the shared
 * navigation actions. The extension function builds a destination around those actions, then calls
 * its Content with the current animation scope and back-stack entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import lt.belbevio.android.mcard.signing.ui.screnes.AboutScreen

private class AboutDestination(
    private val navigationActions: McardNavigationActions
) {

    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        AboutScreen(
            onNavigateToLicense = navigationActions.toLicense
        )
    }

}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.aboutScreen(navigationActions: McardNavigationActions, entry: NavBackStackEntry) =
    AboutDestination(navigationActions).Content(this, entry)
