/*
 * Shows a signing session's verification code and lets the user confirm or cancel. The public
 * overload reads state from a ConfirmationViewModel, which Koin supplies by default. It reports an
 * error state through onError and hands the session's code to the internal overload. The internal
 * overload only lays out the card and wires its buttons and exit to the navigation callbacks.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Body
import lt.belbevio.android.mcard.signing.ui.composables.BottomCardScreen
import lt.belbevio.android.mcard.signing.ui.composables.ContainedButton
import lt.belbevio.android.mcard.signing.ui.composables.Icon
import lt.belbevio.android.mcard.signing.ui.composables.OutlinedButton
import lt.belbevio.android.mcard.signing.ui.composables.Title
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme
import lt.belbevio.android.mcard.signing.ui.viewmodels.ConfirmationState
import lt.belbevio.android.mcard.signing.ui.viewmodels.ConfirmationViewModel

@Composable
fun ConfirmationScreen(
    onNavigateToUpload: () -> Unit,
    onNavigateToMain: () -> Unit,
    model: ConfirmationViewModel = koinViewModel(),
    onBack: () -> Unit,
    onError: (Exception) -> Unit,
) {
    // LaunchedEffect keyed on Unit runs onError once when the Error branch enters composition, so
    // recomposing while still in Error does not report the same exception again.
    when (val uiState = model.uiState) {
        is ConfirmationState.Error -> LaunchedEffect(Unit) { onError(uiState.e) }
        else -> {}
    }
    // The session must already hold a verification code when this composes, including in the Error
    // state; a null code throws at the `!!`.
    ConfirmationScreen(
        onNavigateToUpload = onNavigateToUpload,
        onNavigateToMain = onNavigateToMain,
        onBack = onBack,
        verificationCode = model.session.verificationCode!!
    )
}

/**
 * Takes plain values and callbacks instead of the view model, so it can render without Koin, as
 * the preview does.
 */
@Composable
internal fun ConfirmationScreen(
    onNavigateToUpload: () -> Unit,
    onNavigateToMain: () -> Unit,
    onBack: () -> Unit,
    verificationCode: String,
) {
    // Leaving the card through its exit control goes to onBack, not to the cancel path.
    BottomCardScreen(onExit = onBack) {
        Icon(R.drawable.smartphone_check, stringResource(R.string.instruction_icon))
        Title(stringResource(R.string.confirm_details))
        Body(stringResource(R.string.confirm_code))
        // The code is shown exactly as the session stores it, in the theme's headlineLarge style.
        Text(verificationCode, style = MaterialTheme.typography.headlineLarge)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Confirming continues to the upload; cancelling returns to the main screen.
            ContainedButton(
                text = stringResource(R.string.confirm),
                onClick = onNavigateToUpload,
                modifier = Modifier
                    .fillMaxWidth()
            )
            OutlinedButton(
                text = stringResource(R.string.cancel),
                onClick = onNavigateToMain,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Preview
@Composable
private fun ConfirmationScreenPreview() {
    McardTheme {
        // Arguments are, in order: upload, main, back and the code shown.
        ConfirmationScreen({}, {}, {}, "1234")
    }
}
