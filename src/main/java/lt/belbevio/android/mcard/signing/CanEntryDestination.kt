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
        // Back pops only one entry with navigateUp. The three forward targets are passed straight
        // from navigationActions without wrapping, so their types must match what CanEntryScreen
        // expects.
        CanEntryScreen(
            onBackClicked = { navController.navigateUp() },
            toCertificateRegistration = navigationActions.toCertificateRegistration,
            toError = navigationActions.toError,
            toCanHelp = navigationActions.toCanHelp
        )
    }


}
