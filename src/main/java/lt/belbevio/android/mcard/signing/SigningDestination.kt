package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.SigningScreen

/**
 * Signing step; finishing goes to confirmation, and toPinEntry routes the user to the PIN step
 * again.
 */
class SigningDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        SigningScreen(
            finishFlow = navigationActions.toConfirmation,
            onError = navigationActions.toError,
            toPinEntry = navigationActions.toPinEntry,
            navigateUp = remember(navController) { { navController.navigateUp() } }
        )
    }
}
