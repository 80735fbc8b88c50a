/*
 * Renders the main card screen: one card slot that shows a spinner, an add-card prompt or the
 * loaded card's details, and below it the card's two certificates once the card has been expanded.
 * MainScreen owns the UI state: the expansion flag, the target vertical bias and the dialog flags.
 * It passes the expansion and bias holders to MainCardContent, which draws the slot's content.
 * animateVerticalAlignmentAsState turns the target bias into the Row's animated alignment and
 * reports when movement stops. Navigation requests arrive as Flow events and are forwarded only
 * when a card is present; otherwise a toast asks the user to add one.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.ui.composables.Dialog
import lt.belbevio.android.mcard.signing.ui.viewmodels.MainViewModel
import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.models.Certificate
import org.koin.androidx.compose.koinViewModel

@Composable
fun MainScreen(
    navigateToQrScanFlow: Flow<Unit>,
    navigateToPinUnblockFlow: Flow<Unit>,
    onNavigateToQrScan: () -> Unit,
    onNavigateToCanEntry: () -> Unit,
    onNavigateToCanHelp: () -> Unit,
    onNavigateToPukEntry: () -> Unit,
    viewModel: MainViewModel = koinViewModel()
) {
    // The screen must be hosted by MainActivity: the cast supplies the rooted stream and the Toast
    // context, and it fails for any other activity.
    val context = LocalActivity.current as MainActivity
    // Resolved during composition because stringResource is composable and cannot be called from
    // the coroutines below.
    val addCardInstruction = stringResource(R.string.add_card_instruction)
    val state = viewModel.state
    // Shared with MainCardContent as expanded; Back resets it to false.
    val isExpanded = remember { mutableStateOf(false) }
    val isCertificatesShowing = remember { mutableStateOf(false) }
    // Target vertical bias for the Row, per BiasAlignment: 0 centres the card, -1 puts it at the
    // top and 1 at the bottom. It is shared with MainCardContent, and Back resets it to 0.
    val verticalPosition = remember { mutableFloatStateOf(0.0f) }
    // Certificates appear only once the card has finished moving to the top, and the flag is
    // cleared again once it has finished moving back. An interrupted animation reports no end, so
    // the flag follows isExpanded when the last one ends.
    val verticalAlignment = animateVerticalAlignmentAsState(
        targetBiasValue = verticalPosition.floatValue,
        onAnimationEnd = {
            isCertificatesShowing.value = isExpanded.value
        }
    )
    // Set from every value MainActivity.rooted emits, so a later false hides the warning again.
    val showRootWarningDialog =  remember { mutableStateOf(false) }
    val showPukUnblockDialog =  remember { mutableStateOf(false) }

    // Keyed on state.card, so both collectors are cancelled and relaunched whenever the card
    // changes. This keeps the card checks below in step with the current state.
    LaunchedEffect(state.card) {
        navigateToQrScanFlow
            .onEach {
                // QR scanning needs a card; without one the user only gets the add-card
                // instruction.
                if (state.card != null) {
                    onNavigateToQrScan()
                } else {
                    Toast.makeText(context, addCardInstruction, Toast.LENGTH_SHORT).show()
                }
            }
            .launchIn(this)

        navigateToPinUnblockFlow
            .onEach {
                // PIN unblock does not start directly: a confirmation dialog is shown first, and
                // only its positive button navigates to PUK entry.
                if (state.card != null) {
                    showPukUnblockDialog.value = true
                } else {
                    Toast.makeText(context, addCardInstruction, Toast.LENGTH_SHORT).show()
                }
            }
            .launchIn(this)
    }

    // Loads the card once each time the screen enters composition; recompositions do not repeat
    // it.
    LaunchedEffect(Unit) { viewModel.loadCard() }

    // Collects for as long as the screen stays composed, so an emitted true reopens the warning
    // even after the user dismissed it.
    LaunchedEffect(Unit) {
        context.rooted.collect { rooted ->
            showRootWarningDialog.value = rooted
        }
    }

    if (showRootWarningDialog.value) {
        // Both dismissal callbacks only clear the flag; nothing else reacts to the warning.
        Dialog(
            title = stringResource(R.string.root_title),
            body = stringResource(R.string.root_message),
            dismissText = stringResource(R.string.ok),
            onDismissClick = { showRootWarningDialog.value = false },
            onDismiss = { showRootWarningDialog.value = false }
        )
    }

    if (showPukUnblockDialog.value) {
        // The flag is cleared before navigating, so the dialog is already closed if the screen is
        // shown again.
        Dialog(
            title = stringResource(R.string.pin_unblock_title),
            body = stringResource(R.string.pin_unblock_message),
            positiveText = stringResource(R.string.resume),
            dismissText = stringResource(R.string.undo),
            onPositive = {
                showPukUnblockDialog.value = false
                onNavigateToPukEntry()
            },
            onDismissClick = { showPukUnblockDialog.value = false },
            onDismiss = { showPukUnblockDialog.value = false }
        )
    }

    // Back collapses an expanded card instead of leaving the screen
    BackHandler(
        enabled = isExpanded.value,
        onBack = {
            verticalPosition.floatValue = 0.0f
            isExpanded.value = false
        }
    )

    // The Row fills the screen, and its animated vertical alignment moves the whole scrollable
    // column, so the card and the certificates under it travel together.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = verticalAlignment.value
    ) {
        // Scrolls so that the card and both certificate blocks stay reachable when together they
        // are taller than the screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Height follows width through the ratio: a card 320 dp wide gets about 320 /
            // 1.5857725 = 201.8 dp of height.
            androidx.compose.material3.Card(
                modifier = Modifier
                    // ID-1 card proportions
                    .aspectRatio(1.5857725f)
                    .padding(bottom = 8.dp)
            ) {
                // Loading, the empty card (CAN help first until it was shown) or the loaded card.
                MainCardContent(
                    state = state,
                    onNavigateToCanHelp = onNavigateToCanHelp,
                    onNavigateToCanEntry = onNavigateToCanEntry,
                    viewModel = viewModel,
                    verticalBias = verticalPosition,
                    expanded = isExpanded
                )
            }

            // Copied to a local val so the null check smart-casts. Certificates
            // also need isExpanded, so they disappear as soon as collapsing starts, before its
            // animation ends.
            val loadedCard = state.card
            // The advanced certificate is listed first, then the qualified one; both come from the
            // same loaded card.
            if ((loadedCard != null) && isExpanded.value && isCertificatesShowing.value) {
                CertificateView(
                    certificate = loadedCard.advancedCertificate,
                    labelRes = R.string.advanced_electronic_signature
                )

                CertificateView(
                    certificate = loadedCard.qualifiedCertificate,
                    labelRes = R.string.qualified_electronic_signature
                )
            }
        }
    }
}

/**
 * Animates the bias towards targetBiasValue and exposes it as a vertical alignment. A new target
 * set while the animation runs redirects it, and onAnimationEnd runs only once the value settles.
 */
@Composable
private fun animateVerticalAlignmentAsState(
    targetBiasValue: Float,
    onAnimationEnd: () -> Unit
): State<BiasAlignment.Vertical> {
    // The finished value is ignored, since only the fact that movement stopped matters. The
    // listener is remembered per onAnimationEnd, so the same instance is reused while that
    // callback is unchanged.
    val biasStateListener: (Float) -> Unit =
        remember(onAnimationEnd) { { _: Float -> onAnimationEnd() } }

    val bias = animateFloatAsState(
        targetValue = targetBiasValue,
        finishedListener = biasStateListener
    )

    // derivedStateOf wraps each animated value in a BiasAlignment.Vertical; for example, bias -1
    // gives top and 0 gives centre. remember(bias) keeps a single derived state for the
    // animation's state object.
    return remember(bias) { derivedStateOf { BiasAlignment.Vertical(bias.value) } }
}

/**
 * Fills the card and makes the whole area a tap target. The icon is centred by constraining all
 * four of its sides to the parent, and the label sits under it, centred on the icon's horizontal
 * span.
 */
@Composable
internal fun EmptyCard(onClick: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick)
    ) {
        val (icon, text) = createRefs()

        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(R.string.instruction_icon),
            modifier = Modifier
                .size(64.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        )

        Text(
            text = stringResource(R.string.add_card),
            modifier = Modifier.constrainAs(text) {
                start.linkTo(icon.start)
                end.linkTo(icon.end)
                top.linkTo(icon.bottom)
            },
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Centres an indeterminate spinner in the card slot.
 */
@Composable
internal fun LoadingCard() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            CircularProgressIndicator()
        }
    )
}

/**
 * Shows the holder's names from the advanced certificate but the expiry date from the qualified
 * one. The left column has weight 1, so it gets the width left over after the right column,
 * holding the delete icon and the CAN, is measured. SpaceEvenly spreads the three fields over the
 * full height, while SpaceBetween pins the delete icon to the top and the CAN to the bottom.
 */
@Composable
internal fun LoadedCard(card: Card, onDelete: () -> Unit, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onClick)
            .background(MaterialTheme.colorScheme.tertiaryContainer)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(weight = 1.0f, fill = true),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.first_name),
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = card.advancedCertificate.firstName,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.last_name),
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = card.advancedCertificate.lastName,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.certificate_expiry),
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = card.qualifiedCertificate.expiryDate.toString(),
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.End
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The icon's own clickable handles taps on it, so those taps reach onDelete and
                // not the card's onClick.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = stringResource(R.string.delete_card),
                    modifier = Modifier.clickable(onClick = onDelete)
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.can),
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = card.can,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }
    }
}

/**
 * Writes a heading followed by four label and value rows. Only the serial number row omits its
 * divider, so the block ends without a trailing line.
 */
@Composable
private fun CertificateView(
    certificate: Certificate,
    @StringRes labelRes: Int
) {
    Text(
        text = stringResource(labelRes),
        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
        style = MaterialTheme.typography.bodyLarge
    )
    CertificateDataRow(
        labelRes = R.string.first_name,
        text = certificate.firstName,
    )

    CertificateDataRow(
        labelRes = R.string.last_name,
        text = certificate.lastName,
    )

    CertificateDataRow(
        labelRes = R.string.certificate_expiry,
        text = certificate.expiryDate.toString(),
    )

    CertificateDataRow(
        labelRes = R.string.serial_number,
        text = certificate.serialNumber,
        divider = false
    )
}

/**
 * The value sits in a SelectionContainer so the user can select and copy it; the label is not
 * selectable. The divider is drawn unless the caller passes false.
 */
@Composable
private fun CertificateDataRow(
    @StringRes labelRes: Int,
    text: String,
    divider: Boolean = true
) {
    Text(
        text = stringResource(labelRes),
        style = MaterialTheme.typography.labelLarge
    )
    SelectionContainer {
        Text(
            text = text,
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.titleLarge
        )
    }
    if (divider) {
        HorizontalDivider(modifier = Modifier.padding(bottom = 8.dp))
    }
}

/**
 * The preview passes MutableSharedFlow instances that never emit, so no navigation event fires;
 * the view model still comes from koinViewModel.
 */
@Preview
@Composable
fun MainScreenPreview() {
    MainScreen(
        navigateToQrScanFlow = MutableSharedFlow(),
        navigateToPinUnblockFlow = MutableSharedFlow(),
        onNavigateToQrScan = {},
        onNavigateToCanEntry = {},
        onNavigateToCanHelp = {},
        onNavigateToPukEntry = {}
    )
}
