/*
 * Shows the card-tap screen, which waits for an NFC tag and turns the view model's state into
 * navigation, a toast or an error handoff. Tags arrive through the activity's nfcTag flow and go
 * to model.onTagDetected. The model's state flags then drive one-shot effects, such as going back
 * to CAN entry, warning that the card was lost, reporting an error or moving on. If the activity
 * says NFC is off, a dialog offers the system NFC settings.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.LocalActivity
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
import lt.belbevio.android.mcard.signing.ui.viewmodels.CertificateViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CertificateScreen(
    model: CertificateViewModel = koinViewModel(),
    onNavigateToCan: () -> Unit,
    onNext: () -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit,
) {
    val state = model.state
    // Cleared only by the dialog's callbacks, so once dismissed the prompt stays hidden while this
    // screen stays composed.
    var showNfcDialog by remember { mutableStateOf(true) }

    if (state.incorrectCan) {
        // A Unit key runs the effect once while this branch stays composed, so a flag that stays
        // set does not fire it again.
        LaunchedEffect(Unit) {
            onNavigateToCan()
        }
    }

    // The cast throws if the screen is hosted by any activity other than MainActivity.
    val activity = LocalActivity.current as MainActivity
    if (state.cardLost) {
        val text = stringResource(R.string.card_lost)
        LaunchedEffect(Unit) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
    }

    if (state.exception != null) {
        LaunchedEffect(Unit) {
            // The effect uses the exception captured when it started, so acknowledging it first
            // does not lose the value passed to onError.
            model.onErrorAcknowledged()
            onError(state.exception)
        }
    }

    if (state.canContinue) {
        LaunchedEffect(Unit) {
            onNext()
        }
    }

    LaunchedEffect(Unit) {
        // Collection runs for as long as the screen is composed and is cancelled when it leaves.
        activity.nfcTag.collect { tag ->
            model.onTagDetected(tag)
        }
    }

    if (!activity.nfcEnabled && showNfcDialog) {
        val enableNfc = stringResource(R.string.enable_nfc)
        val nfcAccessRequest = stringResource(R.string.nfc_access_request)
        val enable = stringResource(R.string.enable)
        val deny = stringResource(R.string.deny)
        // The first two callbacks both hide the dialog and go back, and the third tries to open
        // the system NFC settings.
        Dialog(enableNfc, nfcAccessRequest, deny, enable, {
            showNfcDialog = false
            onBack()
        }, {
            showNfcDialog = false
            onBack()
        }, {
            try {
                activity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            } catch (_: ActivityNotFoundException) {
                // With no settings screen to open, the dialog is hidden and the model is told,
                // instead of the exception escaping.
                showNfcDialog = false
                model.nfcActivityNotFound()
            }
        })
    }
    CertificateScreen(state.reading, onBack)
}

/**
 * A stateless overload that needs only the reading flag, so the preview can render it without a
 * view model or an activity.
 */
@Composable
internal fun CertificateScreen(
    reading: Boolean,
    onBack: () -> Unit,
) {
    InstructionScreen(
        reading,
        R.drawable.smarthpone_nfc,
        stringResource(lt.belbevio.android.mcard.signing.R.string.touch_card),
        stringResource(lt.belbevio.android.mcard.signing.R.string.nfc_instruction),
        onBack,
        lt.belbevio.android.mcard.signing.R.string.confirm_cancel_registration,
        lt.belbevio.android.mcard.signing.R.string.confirm_cancel_registration_question
    )
}

@Preview
@Composable
private fun CertificateScreenPreview() {
    McardTheme {
        CertificateScreen(
            false
        ) {}
    }
}
