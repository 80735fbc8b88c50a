/*
 * Root composable: inside a Koin context it gets McardViewModel and a navigation controller. It
 * wraps the nav graph in McardContent and passes the view model's QR-scan and PIN-unblock flows
 * into the graph.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.KoinContext

@Composable
fun McardApp() {
	KoinContext {
		// One view model instance holds the app bar's flows that the main screen collects.
		val viewModel = koinViewModel<McardViewModel>()
		val navHostController = rememberNavController()

		McardContent(viewModel = viewModel, onNavigate = { route ->
			navHostController.navigate(route)
		}) {
			// The navigation actions are remembered per controller and rebuilt only if the
			// controller instance changes.
			McardNavGraph(
				navController = navHostController,
				navigationActions = remember(navHostController) { McardNavigationActions(navHostController) },
				navigateToQrScanFlow = viewModel.navigateToQrScanFlow,
				unblockPinFlow = viewModel.unblockPinFlow
			)
		}
	}
}
