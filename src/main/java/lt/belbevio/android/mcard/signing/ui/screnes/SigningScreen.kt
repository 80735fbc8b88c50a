/*
 * Runs the card-signing step: the stateful SigningScreen reads the view model's UI state and turns
 * each outcome into a side effect, which is navigating on success or a wrong PIN, a toast on card
 * loss, or passing errors to the caller. It also sends every NFC tag that the host activity emits
 * to the view model. When NFC is off, it asks the user to turn it on. Drawing is left to a
 * stateless overload that shows the instruction screen, with a loading flag while signing runs.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Dialog
import lt.belbevio.android.mcard.signing.ui.composables.InstructionScreen
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningUiState
import lt.belbevio.android.mcard.signing.ui.viewmodels.SigningViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun SigningScreen(
    viewModel: SigningViewModel = koinViewModel(),
    onNavigateToConfirmation: () -> Unit,
    onNavigateToPin: (Int) -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit,
) {
    val uiState = viewModel.uiState
    // Starts as true so the NFC prompt appears on first composition, and remember keeps a
    // dismissal across recompositions.
    val nfcDialogVisible = remember { mutableStateOf(true) }

    if (uiState == SigningUiState.Signed)
        LaunchedEffect(Unit) { onNavigateToConfirmation() }

    if (uiState is SigningUiState.IncorrectPin)
        LaunchedEffect(Unit) {
            onNavigateToPin(uiState.triesLeft)
        }

    // The screen must be hosted by MainActivity, because the cast throws otherwise, and nfcTag and
    // nfcEnabled are read from it.
    val activity = LocalActivity.current as MainActivity
    if (uiState == SigningUiState.CardLost) {
        val message = stringResource(R.string.card_lost)
        LaunchedEffect(Unit) {
            Toast
                .makeText(activity, message, Toast.LENGTH_LONG)
                .show()
        }
    }

    if (uiState is SigningUiState.Error && !uiState.acknowledged) {
        // The view model is told the error was acknowledged before the caller receives the
        // exception.
        LaunchedEffect(Unit) {
            viewModel.onErrorAcknowledged()
            onError(uiState.e)
        }
    }

    // Keyed on Unit, so collection starts once and lasts while the screen stays composed.
    LaunchedEffect(Unit) {
        activity.nfcTag.collect { tag -> viewModel.onTagDetected(tag) }
    }

    // Denying or dismissing also navigates back, while enabling opens the system NFC settings and
    // leaves the dialog showing.
    if (!activity.nfcEnabled && nfcDialogVisible.value) {
        Dialog(
            title = stringResource(R.string.enable_nfc),
            body = stringResource(R.string.nfc_access_request),
            dismissText = stringResource(R.string.deny),
            positiveText = stringResource(R.string.enable),
            onDismiss = {
                nfcDialogVisible.value = false
                onBack()
            },
            onDismissClick = {
                nfcDialogVisible.value = false
                onBack()
            },
            onPositive = {
                activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }
        )
    }

    SigningScreen(uiState is SigningUiState.Signing, onBack)
}

/**
 * Stateless form with no view model, where signing only switches the loading indicator.
 */
@Composable
fun SigningScreen(
    signing: Boolean,
    onBack: () -> Unit,
) {
    InstructionScreen(
        loading = signing,
        drawable = R.drawable.smarthpone_nfc,
        header = stringResource(R.string.touch_card),
        instruction = stringResource(R.string.nfc_instruction),
        onBack = onBack
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun SigningScreenPreview() {
    McardTheme {
    }
}
