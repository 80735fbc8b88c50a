/*
 * Unblocks the PIN with the card over NFC. The stateful PinUnblockScreen forwards every tag that
 * the hosting MainActivity emits to PinUnblockViewModel. It then reacts to the view model's
 * uiState: it shows a success dialog on Unblocked, goes to PUK entry with the remaining tries on
 * IncorrectPuk, shows a toast on CardLost and calls onError for an unacknowledged Error. Two
 * remembered flags control the NFC-enable dialog and the success dialog. The stateless overload
 * only draws the instruction screen and shows loading while Unblocking.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.annotation.VisibleForTesting
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Dialog
import lt.belbevio.android.mcard.signing.ui.composables.InstructionScreen
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinUnblockUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinUnblockViewModel
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.material3.Surface

@Composable
fun PinUnblockScreen(
    viewModel: PinUnblockViewModel = koinViewModel(),
    onNavigateToMain: () -> Unit,
    onNavigateToPuk: (triesLeft: Int) -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit
) {
    // The as cast throws if the current activity is not a MainActivity, and also if it is null.
    val activity = LocalActivity.current as MainActivity
    val uiState = viewModel.uiState
    // This flag starts true, so the NFC dialog appears on first composition when NFC is off; once
    // dismissed, it stays hidden for as long as remember keeps the value.
    var showNfcDialog by remember { mutableStateOf(true) }
    var showSuccessDialog by remember { mutableStateOf(false) }

    // The success dialog is switched on through a flag, so it stays visible after uiState moves
    // on, until the user dismisses it.
    if (uiState == PinUnblockUiState.Unblocked) {
        LaunchedEffect(Unit) {
            showSuccessDialog = true
        }
    }

    if (uiState is PinUnblockUiState.IncorrectPuk) {
        LaunchedEffect(Unit) {
            onNavigateToPuk(uiState.triesLeft)
        }
    }

    // stringResource is called outside the LaunchedEffect because it is composable and cannot run
    // inside the coroutine block.
    if (uiState == PinUnblockUiState.CardLost) {
        val message = stringResource(R.string.card_lost)

        LaunchedEffect(Unit) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    // The view model is told about the error before onError receives the exception, and only
    // unacknowledged errors start this effect.
    if (uiState is PinUnblockUiState.Error && !uiState.acknowledged) {
        LaunchedEffect(Unit) {
            viewModel.onErrorAcknowledged()
            onError(uiState.e)
        }
    }

    // Forward every detected NFC tag to the view model
    LaunchedEffect(Unit) {
        // collect suspends for as long as this composable is in composition; when it leaves, the
        // coroutine is cancelled and tags stop being forwarded.
        activity.nfcTag.collect { viewModel.onTagDetected(it) }
    }

    // The positive action opens the system NFC settings and leaves showNfcDialog unchanged; both
    // dismiss paths clear the flag and call onBack.
    if (!activity.nfcEnabled && showNfcDialog) {
        Dialog(
            title = stringResource(R.string.enable_nfc),
            body = stringResource(R.string.nfc_access_request),
            positiveText = stringResource(R.string.enable),
            dismissText = stringResource(R.string.deny),
            onPositive = {
                activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            },
            onDismissClick = {
                showNfcDialog = false
                onBack()
            },
            onDismiss = {
                showNfcDialog = false
                onBack()
            }
        )
    }

    // Both dismiss paths clear the flag before navigating to the main screen.
    if (showSuccessDialog) {
        Dialog(
            title = stringResource(R.string.pin_unblocked_successfully),
            dismissText = stringResource(R.string.resume),
            onDismissClick = {
                showSuccessDialog = false
                onNavigateToMain()
            },
            onDismiss = {
                showSuccessDialog = false
                onNavigateToMain()
            }
        )
    }

    // busy is true only in the Unblocking state.
    PinUnblockScreen(
        busy = uiState is PinUnblockUiState.Unblocking,
        onBack = onBack
    )
}

/**
 * This overload is stateless and needs only the busy flag and a back action.
 */
@VisibleForTesting
@Composable
fun PinUnblockScreen(
    busy: Boolean,
    onBack: () -> Unit
) {
    InstructionScreen(
        loading = busy,
        drawable = R.drawable.smarthpone_nfc,
        header = stringResource(R.string.touch_card),
        instruction = stringResource(R.string.nfc_instruction),
        onBack = onBack,
    )
}

/**
 * This preview renders a themed Text only, not the unblock screen.
 */
@Preview(showSystemUi = true, device = "id:pixel_5")
@Composable
private fun PinUnblockScreenPreview() {
    McardTheme {
        Text("Android")
    }

}

@Composable
private fun pinUnblockSurfaceContent() {
    // This helper shows SigningScreen in its signing state inside a themed Surface.
    Surface {
        SigningScreen(signing = true, onBack = {})
    }
}
