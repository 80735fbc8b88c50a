package lt.belbevio.android.mcard.signing

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.Flow
import lt.belbevio.android.mcard.signing.ui.screnes.MainScreen

/**
 * The caller supplies both Unit flows; they reach the screen unchanged.
 */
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
        MainScreen(
            scanQrFlow = navigateToQrScanFlow,
            unblockPinFlow = unblockPinFlow,
            toQr = navigationActions.toQr,
            onCanEntry = { navigationActions.toCanEntry(false) },
            toCanHelp = navigationActions.toCanHelp,
            onPukEntry = { navigationActions.toPukEntry(null) },
        )
    }

}
