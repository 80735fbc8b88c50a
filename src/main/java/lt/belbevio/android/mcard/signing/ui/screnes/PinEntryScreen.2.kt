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
    val uiState = model.uiState
    if (uiState is PinEntryState.Error) {
        // Keyed on Unit, so onError fires once each time the Error state enters composition.
        // Recomposing while still in Error does not report the error again.
        LaunchedEffect(Unit) {
            onError(uiState.e)
        }
    }

    // The session must already hold serviceProviderInfo and displayInfo before this screen is
    // shown. A null in either throws here. Any state other than Entering shows an empty PIN.
    // Continue is enabled only for a PIN of 6 to 16 characters inclusive: 5 stays disabled, 6 and
    // 16 enable it, 17 disables it.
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
 * This overload takes only plain values and callbacks, so the previews can render it without a
 * view model or session.
 */
@Composable
private fun PinEntryScreen(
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

    BottomCardScreen(
        onBackClicked = onBack,
        pinExplainer = R.string.pin_explanation,
    ) {
        // Flexible area above the content, taking up the remaining free space
        BoxWithConstraints(modifier = Modifier.weight(1f, false)) {
        }
        Text(
            text = serviceProvider,
            style = MaterialTheme.typography.headlineLarge,
        )
        Subtitle(text = message)

        PinEntry(
            caption = "PIN",
            pin = pin,
            triesLeft = triesLeft,
            onPinEntered = onPinEntered,
            onContinue = onContinue,
            canContinue = canContinue,
            onDelete = onDelete,
        )
    }
}

/**
 * These previews pass null for triesLeft and a one-digit PIN, which is below the minimum length,
 * so Continue appears disabled.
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
