/*
 * Renders the main screen and hands it two Unit flows, along with navigation callbacks for QR
 * scan, CAN entry, CAN help and PUK entry. It holds no controller, so it gives the screen no back
 * action. The extension below builds it from the actions and both flows.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.Flow
import lt.belbevio.android.mcard.signing.ui.screnes.MainScreen

class MainDestination(
    private val navigationActions: McardNavigationActions,
    private val navigateToQrScanFlow: Flow<Unit>,
    private val unblockPinFlow: Flow<Unit>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // The flows are passed through as given, while CAN entry is always opened with false and
        // PUK entry with null, so those screens start from fixed arguments on this path.
        MainScreen(
            navigateToQrScanFlow = navigateToQrScanFlow,
            navigateToPinUnblockFlow = unblockPinFlow,
            onNavigateToQrScan = navigationActions.toQr,
            onNavigateToCanEntry = { navigationActions.toCanEntry(false) },
            onNavigateToCanHelp = navigationActions.toCanHelp,
            onNavigateToPukEntry = { navigationActions.toPukEntry(null) },
        )
    }

}

/**
 * Shows this destination for its route in McardNavGraph.
 */
@Composable
internal fun AnimatedContentScope.mainScreen(navigationActions: McardNavigationActions, navigateToQrScanFlow: Flow<Unit>, unblockPinFlow: Flow<Unit>, entry: NavBackStackEntry) =
    MainDestination(navigationActions, navigateToQrScanFlow, unblockPinFlow)(this, entry)
