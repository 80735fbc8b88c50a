package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.PukEntryScreen

private class PukEntryDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun Content(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Named arguments let this order differ from the screen's declaration. Back pops one
        // entry, while the forward path goes on to PIN unblock.
        PukEntryScreen(
            toPinUnblock = navigationActions.toPinUnblock,
            onBackClicked = { navController.navigateUp() },
            toError = navigationActions.toError
        )
    }
}
