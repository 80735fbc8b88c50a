/*
 * Renders certificate registration, the step that CAN entry's onNext leads to. The screen gets
 * routes on to card registration, back to CAN entry, to the error route, or up the back stack. The
 * extension function builds the destination and draws it.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.CertificateScreen

private class CertificateDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {

        CertificateScreen(
            onNavigateToCan = { navigationActions.toCanEntry(true) },
            onNext = navigationActions.toCardRegistration,
            onError = navigationActions.toError,
            onBack = { navController.navigateUp() }
        )
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.certificateRegistrationScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    CertificateDestination(navigationActions, navController).Content(this, entry)
