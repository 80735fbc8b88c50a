package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.ConfirmationScreen

/**
 * Step after signing; finishing starts the upload, while toMain leaves straight for the main
 * screen instead.
 */
class ConfirmationDestination(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        ConfirmationScreen(
            finishFlow = navigationActions.toUpload,
            toMain = navigationActions.toMain,
            navigateUp = remember(navController) { { navController.navigateUp() } },
            onError = navigationActions.toError
        )
    }
}
