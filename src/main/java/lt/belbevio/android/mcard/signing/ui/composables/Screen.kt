/*
 * Shows caller content inside a card anchored to the bottom of the available space, with an
 * optional help icon in the card's top end corner. When onExit is given, back presses are
 * intercepted and must first be confirmed in a dialog before onExit runs. Help is either a
 * built-in dialog showing a string resource or a caller-supplied action. Remembered flags, flipped
 * by icon clicks, the back handler and dialog callbacks, decide on each recomposition which dialog
 * is shown.
 */
package lt.belbevio.android.mcard.signing.ui.composables

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.theme.McardTheme

@Composable
fun BottomCardScreen(
    onExit: (() -> Unit)? = null,
    @StringRes titleResId: Int = R.string.confirm_exit,
    @StringRes messageResId: Int = R.string.confirm_exit_question,
    @StringRes helpTextResId: Int? = null,
    onHelp: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Cleared once exit is confirmed, so later back presses pass this handler instead of reopening
    // the dialog; dismissing the dialog sets it again.
    var backEnabled by remember { mutableStateOf(true) }
    var showExitDialog by remember { mutableStateOf(false) }
    var showHelpDialog by remember { mutableStateOf(false) }

    if (showHelpDialog) {
        // showHelpDialog is set only by the icon composed when helpTextResId is non-null.
        HelpDialog(helpResId = helpTextResId ?: 0, onDismiss = { showHelpDialog = false })
    }
    if (onExit != null) {
        // The back handler and exit dialog are composed only when onExit is given, so without it
        // this screen does not intercept back presses.
        BackHandler(enabled = backEnabled) { showExitDialog = true }
        if (showExitDialog) {
            Dialog(
                title = stringResource(titleResId),
                body = stringResource(messageResId),
                positiveText = stringResource(R.string.exit),
                dismissText = stringResource(R.string.resume),
                onDismissClick = { showExitDialog = false; backEnabled = true },
                onPositive = { showExitDialog = false; backEnabled = false; onExit() },
                onDismiss = { showExitDialog = false; backEnabled = true },
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Box(
                contentAlignment = Alignment.TopEnd
            ) {
                // helpTextResId is checked first: if both it and onHelp are given, the icon opens
                // the built-in dialog and onHelp is never called; with neither, no icon is shown.
                when {
                    helpTextResId != null-> {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
                            modifier = Modifier
                                .padding(16.dp)
                                .clickable { showHelpDialog = true },
                            contentDescription = "",
                        )
                    }
                    onHelp != null -> {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.HelpOutline,
                            modifier = Modifier
                                .padding(16.dp)
                                .clickable { onHelp() },
                            contentDescription = "",
                        )
                    }
                }
                // This column comes after the icon in the Box, so it is drawn above it, and its 16
                // dp padding matches the icon's padding.
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                ) {
                    content()
                }
            }
        }
    }
}

@Composable
private fun HelpDialog(
    @StringRes helpResId: Int,
    onDismiss: () -> Unit,
) {
    // No positive action is passed, and the same onDismiss runs for the dismiss button and for the
    // dialog's own dismiss callback.
    Dialog(
        title = stringResource(R.string.help),
        body = stringResource(helpResId),
        dismissText = stringResource(R.string.ok),
        onDismissClick = onDismiss,
        onDismiss = onDismiss,
    )
}

@Preview(showBackground = true)
@Composable
private fun BottomCardScreenPreview() {
    McardTheme {
        // onExit is an empty lambda rather than null, so the preview composes the back handler
        // branch.
        BottomCardScreen(
            onExit = {},
            content = {
            },
        )
    }
}
