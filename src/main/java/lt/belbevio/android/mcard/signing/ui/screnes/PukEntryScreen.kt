/*
 * Shows PUK entry. The public PukEntryScreen reads PukEntryViewModel state, derives the PUK text
 * and whether continuing is allowed, and passes them to a private overload. That overload places a
 * flexible box and a PinEntry pad titled "PUK" in a BottomCardScreen. An Error state is reported
 * once through onError, and Continue calls onNavigateToUnblock.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.PinEntry
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.viewmodels.PukEntryState
import lt.belbevio.android.mcard.signing.ui.viewmodels.PukEntryViewModel
import org.koin.androidx.compose.koinViewModel
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.ui.composables.Icon

@Composable
fun PukEntryScreen(
    model: PukEntryViewModel = koinViewModel(),
    onNavigateToUnblock: () -> Unit,
    onBack: () -> Unit,
    onError: (Exception) -> Unit,
) {
    val uiState = model.uiState

    // Keyed on Unit, this effect reports a given Error state only once while it stays in
    // composition.
    if (uiState is PukEntryState.Error) {
        LaunchedEffect(Unit) { onError(uiState.e) }
    }

    // The accepted PUK length is 8 to 16 inclusive: 7 gives false, 8 and 16 give true, 17 gives
    // false, and any state other than Entering gives false.
    val canContinue = uiState is PukEntryState.Entering
            && (uiState).puk.length in (8..16)

    // The pad shows an empty PUK whenever the state is not Entering.
    val puk = if (uiState is PukEntryState.Entering) {
        uiState.puk
    } else {
        ""
    }

    val triesLeft = model.triesLeft
    PukEntryScreen(
        puk = puk,
        triesLeft = triesLeft,
        onPukEntered = model::onPukEntered,
        onDelete = model::onDelete,
        onBack = onBack,
        onContinue = onNavigateToUnblock,
        canContinue = canContinue,
    )
}

/**
 * This function is expression-bodied, so its body is the BottomCardScreen call itself.
 */
@Composable
private fun PukEntryScreen(
    puk: String,
    triesLeft: Int?,
    onPukEntered: (String) -> Unit,
    onDelete: () -> Unit,
    onBack: () -> Unit,
    onContinue: () -> Unit,
    canContinue: Boolean,
) = BottomCardScreen(
    onExit = onBack,
    helpTextResId = R.string.puk_explanation,
) {
    // Spacer area above the PIN pad
    BoxWithConstraints(Modifier.weight(1f, false)) {}
    // The positional arguments match PinEntry's order as used with names in PinEntryScreen:
    // pinTitle, can, triesLeft, onPinEntered, onContinue, enabled, onDelete.
    PinEntry(
        "PUK",
        puk,
        triesLeft,
        onPukEntered,
        onContinue,
        canContinue,
        onDelete
    )
}

@Composable
private fun BoxWithConstraintsScope.pukEntryBoxContent() {
    // Show the icon only when there is enough vertical space
    if (maxHeight >= 128.dp) {
        // The icon is drawn only when the box allows at least 128.dp of height; at 100.dp nothing
        // is shown.
        Icon(
            R.drawable.smartphone_password,
            stringResource(R.string.instruction_icon),
        )
    }
}
