/*
 * Builds the QR capture destination: the extension function makes a McardNavGraphQrEntry from the
 * shared navigation actions and controller, then renders QrCaptureScreen. The screen only reports
 * events, and McardNavigationActions decides where they lead.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.ui.screnes.QrCaptureScreen

class McardNavGraphQrEntry(
    private val navigationActions: McardNavigationActions,
    private val navController: NavHostController
) {
    @Composable
    fun content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Download and error go through McardNavigationActions, which pops back to the main route
        // first. Back uses navigateUp and only leaves this entry.
        QrCaptureScreen(
            onNavigateToDownload = navigationActions.toDownload,
            onError = navigationActions.toError,
            onBack = navController::navigateUp)
    }
}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.qrCaptureScreen(navigationActions: McardNavigationActions, navController: NavHostController, entry: NavBackStackEntry) =
    McardNavGraphQrEntry(navigationActions, navController).content(this, entry)
