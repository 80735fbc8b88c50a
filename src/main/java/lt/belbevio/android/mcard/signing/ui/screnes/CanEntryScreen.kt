/*
 * Shows the CAN entry step. The public composable reads the view model's state and turns a pending
 * exception or a continue flag into one-time callbacks to the caller. It then passes the entered
 * CAN and the incorrect flag to a stateless overload that lays them out in a bottom card. Digit
 * entry and deletion go straight back to the view model.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import org.koin.androidx.compose.koinViewModel
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.CanEntry
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.CanEntryViewModel

@Composable
fun CanEntryScreen(
    model: CanEntryViewModel = koinViewModel(),
    onBack: () -> Unit,
    onNext: () -> Unit,
    onError: (Exception) -> Unit,
    onHelp: () -> Unit
) {
    val state = model.state
    if (state.exception != null) {
        // Keyed on Unit, the effect runs once while this branch stays in composition, so
        // acknowledgement and onError fire once per error and not on every recomposition.
        LaunchedEffect(Unit) {
            model.onExceptionAcknowledged()
            onError(state.exception)
        }
    }
    if (state.canContinue) {
        // The same once-only keying keeps onNext from firing repeatedly while canContinue remains
        // true.
        LaunchedEffect(Unit) {
            onNext()
        }
    }
    // The CAN text comes from state, while the incorrect flag is read from a separate model
    // property.
    CanEntryScreen(
        state.can,
        model.incorrectCan,
        onPinEntered = model::onCanEntered,
        onDelete = model::onDelete,
        onBack = onBack,
        onHelp = onHelp
    )
}

@Composable
internal fun CanEntryScreen(
    can: String,
    incorrect: Boolean,
    onPinEntered: (String) -> Unit,
    onDelete: () -> Unit,
    onBack: () -> Unit,
    onHelp: () -> Unit,
) {

    BottomCardScreen(
        onExit = onBack,
        titleResId = R.string.confirm_cancel_registration,
        messageResId = R.string.confirm_cancel_registration_question,
        onHelp = onHelp,
    ) {
        // Flexible space above the CAN entry
        BoxWithConstraints(Modifier.weight(1f, false)) {

        }
        CanEntry("CAN", can, incorrect, onPinEntered, onDelete)

    }

}

/**
 * The previews cover a Nexus 5 screen, the default device and a canvas 1400 dp tall.
 */
@Preview(
    device = Devices.NEXUS_5
)
@Composable
private fun CanEntryScreenPreviewSmall() {
    McardTheme {

    }
}


@Preview(
    device = Devices.DEFAULT
)
@Composable
private fun CanEntryScreenPreviewHuge() {
    McardTheme {

    }
}

@Preview(
    heightDp = 1400
)
@Composable
private fun CanEntryScreenPreviewTall(
) {

    McardTheme {

    }
}
