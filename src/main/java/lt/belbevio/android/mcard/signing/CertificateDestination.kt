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
            toCanEntry = { navigationActions.toCanEntry.invoke(true) },
            toCardRegistration = navigationActions.toCardRegistration,
            toError = navigationActions.toError,
            onBackClicked = { navController.navigateUp() }
        )
    }
}
