/*
 * Runs the card registration step. The stateful overload reads the view model's state, starts the
 * upload, and turns completion or an exception into one-shot navigation calls. The stateless
 * overload only draws the instruction screen.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.InstructionScreen
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.CardRegistrationViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CardRegistrationScreen(
    model: CardRegistrationViewModel = koinViewModel(),
    onNext: () -> Unit,
    onError: (Exception) -> Unit,
    onBack: () -> Unit,
) {
    val state = model.state
    // Navigates once, when completion enters composition, not on every recomposition.
    if (state.completed) LaunchedEffect(Unit) { onNext() }

    if (!state.completed) {
        // The Unit key starts the upload once when this branch enters composition, and
        // recompositions do not restart it while the state stays not completed.
        LaunchedEffect(Unit) {
            model.onStartUpload()
        }
    }

    if (state.exception != null) {
        // Acknowledges the error in the model first, then hands the exception to the caller, once
        // per entry of this branch into composition.
        LaunchedEffect(Unit) {
            model.onErrorAcknowledged()
            onError(state.exception)
        }
    }

    CardRegistrationScreen(onBack)
}

@Composable
internal fun CardRegistrationScreen(onBack: () -> Unit) {
    // Passes onBack together with the cancel-registration confirmation title and question
    // resources.
    InstructionScreen(
        true,
        R.drawable.smarthpone_save,
        stringResource(R.string.registering_card),
        stringResource(R.string.registering_card_instruction),
        onBack,
        R.string.confirm_cancel_registration,
        R.string.confirm_cancel_registration_question,
    )
}

@Composable
@Preview
private fun CardRegistrationScreenPreview() {
    McardTheme {
        CardRegistrationScreen {}
    }
}
