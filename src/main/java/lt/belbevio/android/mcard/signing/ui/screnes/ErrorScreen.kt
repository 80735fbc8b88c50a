/*
 * Shows an error card whose icon, title, text and buttons come from an ErrorUiState. The public
 * composable gets its view model from Koin and wraps onCancel so that it first opens the app that
 * started the session. It then hands plain callbacks and state to the internal overload, which
 * previews can call without a view model. Unknown exceptions offer retry and close, other states
 * only close.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Body
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.ContainedButton
import lt.belbevio.android.mcard.signing.ui.composables.Icon
import lt.belbevio.android.mcard.signing.ui.composables.OutlinedButton
import lt.belbevio.android.mcard.signing.ui.composables.Title
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.ErrorUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.ErrorViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ErrorScreen(
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    model: ErrorViewModel = koinViewModel()
) {
    // The `as` cast throws if this screen is hosted by any activity other than MainActivity.
    val activity = LocalActivity.current as MainActivity
    // Return to the app that launched the session before cancelling
    val onCancel = remember(model, activity, onCancel) {
        {
            // If there is no session, no launching package or no launch intent, nothing is
            // started, but onCancel below still runs.
            model.session?.launchingApplication?.let { pkg ->
                activity.packageManager.getLaunchIntentForPackage(pkg)?.let {
                    activity.startActivity(it)
                }
            }
            onCancel()
        }
    }
    ErrorScreen(onRetry, onCancel, model.uiState)
}

@Composable
internal fun ErrorScreen(
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    uiState: ErrorUiState,
) {
    // Only an unrecoverable error sends the system back press to cancel; other states keep the
    // default back behaviour.
    if (uiState is ErrorUiState.UnrecoverableException) {
        BackHandler(onBack = { onCancel() })
    }
    BottomCardScreen(null) {
        // An icon value wins over iconResource; when both are null no icon is drawn.
        if (uiState.icon != null) {
            Icon(uiState.icon, stringResource(R.string.error_icon))
        } else if (uiState.iconResource != null) {
            Icon(uiState.iconResource, stringResource(R.string.error_icon))
        }
        Title(stringResource(uiState.title))
        Body(stringResource(uiState.text))
        // Retry is offered only for UnknownException, so every other state shows close alone.
        if (uiState is ErrorUiState.UnknownException) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth()
            ) {
                ContainedButton(
                    stringResource(R.string.retry),
                    onRetry,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedButton(
                    stringResource(R.string.close),
                    onCancel,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        } else {
            ContainedButton(stringResource(R.string.close), onCancel, Modifier.fillMaxWidth())
        }
    }
}

@MultiPreview
@Composable
fun ErrorScreenPreview() {
    McardTheme {
        ErrorScreen({}, {})
    }
}

@MultiPreview
@Composable
fun ErrorScreenUnrecoverablePreview() {
    McardTheme {
        // Passes fixed state to the internal overload, so this preview needs no Koin view model.
        ErrorScreen({}, {}, ErrorViewModel.fakeUiState)
    }
}
