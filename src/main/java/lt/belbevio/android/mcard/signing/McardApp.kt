package lt.belbevio.android.mcard.signing

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import lt.belbevio.android.mcard.signing.McardDestinations.MAIN_ROUTE
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.KoinContext

@Composable
fun McardApp() {
	KoinContext {
		// One view model instance is passed to every graph section, so they share its state.
		val viewModel = koinViewModel<McardViewModel>()
		val navHostController = rememberNavController()

		McardContent(viewModel = viewModel, onNavigate = { route ->
			navHostController.navigate(route)
		}) {
			NavHost(
				navController = navHostController,
				startDestination = MAIN_ROUTE) {
				signing(viewModel = viewModel)

				mainScreen(viewModel)

				signingScreens(viewModel)

				resetScreens(viewModel)

				registerScreens(viewModel)

				aboutScreen(viewModel)

				// Error screens get only a navigate callback, not the view model.
				exceptionScreens(onNavigate = { route ->
					navHostController.navigate(route)
				})
			}
		}
	}
}
