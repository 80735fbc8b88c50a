/*
 * Shows the PIN entry step of a signing flow. The public PinEntryScreen reads uiState, triesLeft
 * and the session from a Koin-provided PinEntryViewModel. It turns them into plain values and
 * callbacks for the internal stateless overload, which lays them out in a BottomCardScreen above a
 * PinEntry pad. Key presses go back to the view model through onPinEntered and onDelete, while
 * continuing calls onNavigateToSigning directly. The previews and private helpers call the
 * stateless overload with fixed sample values, so it can be drawn without a view model.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import org.koin.compose.viewmodel.koinViewModel
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.PinEntry
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.Subtitle
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinEntryState
import lt.belbevio.android.mcard.signing.ui.viewmodels.PinEntryViewModel
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.Surface
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.ui.composables.Icon

/**
 * Composable screen that allows users to enter their PIN.
 */
@Composable
fun PinEntryScreen(
    model: PinEntryViewModel = koinViewModel(),
    onNavigateToSigning: () -> Unit,
    onBack: () -> Unit,
    onError: (Exception) -> Unit,
) {
    // uiState is read again on every recomposition, and the checks below pick what to show from
    // its subtype.
    val uiState = model.uiState
    if (uiState is PinEntryState.Error) {
        // A LaunchedEffect keyed on Unit runs once while this branch stays in composition, so
        // onError fires once per Error state and not on every recomposition; if the state leaves
        // Error and later returns, the effect runs again.
        LaunchedEffect(Unit) {
            onError(uiState.e)
        }
    }

    // The session must already hold serviceProviderInfo and displayInfo, because !! throws if
    // either is null. The PIN is shown only in the Entering state, and Continue needs a length
    // from 6 to 16 inclusive: 5 digits gives false, 6 gives true and 17 gives false.
    PinEntryScreen(
        serviceProvider = model.session.serviceProviderInfo!!.name,
        message = model.session.displayInfo!!.confirmationMessage,
        pin = if (uiState is PinEntryState.Entering) uiState.pin else "",
        triesLeft = model.triesLeft,
        onPinEntered = model::onPinEntered,
        onDelete = model::onDelete,
        onBack = onBack,
        onContinue = onNavigateToSigning,
        canContinue = uiState is PinEntryState.Entering && uiState.pin.length in 6..16,
    )
}

/**
 * All data and actions come in as parameters, so the previews below can call this overload without
 * a view model.
 */
@Composable
internal fun PinEntryScreen(
    serviceProvider: String,
    message: String,
    pin: String,
    triesLeft: Int?,
    onPinEntered: (String) -> Unit,
    onDelete: () -> Unit,
    onBack: () -> Unit,
    onContinue: () -> Unit,
    canContinue: Boolean,
) {

    // The children are placed in the order written: the flexible box, the provider name, the
    // message, then the PIN pad.
    BottomCardScreen(
        onExit = onBack,
        helpTextResId = R.string.pin_explanation,
    ) {
        // Flexible area above the content, taking up the remaining free space
        BoxWithConstraints(modifier = Modifier.weight(1f, false)) {
        }
        Text(
            text = serviceProvider,
            style = MaterialTheme.typography.headlineLarge,
        )
        Subtitle(text = message)

        // The caller's canContinue is passed on as enabled, so the length rule decided in the
        // stateful overload governs this pad.
        PinEntry(
            pinTitle = "PIN",
            can = pin,
            triesLeft = triesLeft,
            onPinEntered = onPinEntered,
            onContinue = onContinue,
            enabled = canContinue,
            onDelete = onDelete,
        )
    }
}

/**
 * The three previews use the same data on different device profiles; pin "2" has length 1, which
 * is below 6, so canContinue is false to match.
 */
@Preview(name = "14 pro max", device = Devices.PIXEL_7_PRO)
@Composable
private fun PinEntryScreenPreviewHuge() {
    McardTheme {
        PinEntryScreen(
            serviceProvider = "Example Bank signing service",
            message = "Please enter 6 digit PIN",
            pin = "2",
            triesLeft = null,
            onPinEntered = {},
            onDelete = {},
            onBack = {},
            onContinue = {},
            canContinue = false,
        )
    }
}

@Preview(name = "normal", device = Devices.PIXEL_7)
@Composable
private fun PinEntryScreenPreviewTall() {
    McardTheme {
        PinEntryScreen(
            serviceProvider = "Example Bank signing service",
            message = "Please enter 6 digit PIN",
            pin = "2",
            triesLeft = null,
            onPinEntered = {},
            onDelete = {},
            onBack = {},
            onContinue = {},
            canContinue = false,
        )
    }
}

@Preview(name = "smol", device = Devices.PIXEL_4_XL)
@Composable
private fun PinEntryScreenPreviewSmall() {
    McardTheme {
        PinEntryScreen(
            serviceProvider = "Example Bank signing service",
            message = "Please enter 6 digit PIN",
            pin = "2",
            triesLeft = null,
            onPinEntered = {},
            onDelete = {},
            onBack = {},
            onContinue = {},
            canContinue = false,
        )
    }
}

/**
 * This extension needs a BoxWithConstraintsScope because it reads maxHeight from it.
 */
@Composable
private fun BoxWithConstraintsScope.pinEntryBoxContent() {
    // Show the icon only when there is enough vertical space
    if (maxHeight >= 128.dp) {
        // In a box whose maxHeight is 100.dp this call is skipped and nothing is drawn.
        Icon(
            R.drawable.smartphone_password,
            stringResource(R.string.instruction_icon),
        )
    }
}

@Composable
private fun pinEntryBlankContent() {
    // The positional arguments follow the overload's order: serviceProvider, message, pin,
    // triesLeft, the four callbacks, then canContinue.
    PinEntryScreen("", "", "", null, {}, {}, {}, {}, false)
}

@Composable
private fun pinEntryBlankSurfaceContent() {
    // Surface gives the content a Material background and content colour from the theme.
    Surface {
        pinEntryBlankContent()
    }
}

@Composable
private fun pinEntryPreview() {
    // The trailing false is passed by position as canContinue, which Kotlin allows because it sits
    // in that parameter's slot.
    PinEntryScreen(
        serviceProvider = "E-Government",
        message = "You are logging to E-Government",
        pin = "PIN",
        triesLeft = null,
        onPinEntered = {},
        onDelete = {},
        onBack = {},
        onContinue = {},
        false,
    )
}

@Composable
private fun pinEntrySurfacePreview() {
    Surface {
        pinEntryPreview()
    }
}
