/*
 * Picks the card body for the main screen from MainState: a loading card while loading, an empty
 * card that starts adding a card when none exists, or the loaded card with delete and expand
 * actions. The caller owns verticalBias and expanded, and the lambdas here write both together.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import lt.belbevio.android.mcard.signing.ui.viewmodels.MainState
import lt.belbevio.android.mcard.signing.ui.viewmodels.MainViewModel

@Composable
internal fun ColumnScope.MainCardContent(
    state: MainState,
    onNavigateToCanHelp: () -> Unit,
    onNavigateToCanEntry: () -> Unit,
    viewModel: MainViewModel,
    verticalBias: MutableFloatState,
    expanded: MutableState<Boolean>
) {
    if (state.loading) {
        LoadingCard()
    } else if (state.card == null) {
        // Keyed on state, so the captured showCanHelp is refreshed whenever state changes; a tap
        // goes to CAN help if it is set and otherwise straight to CAN entry.
        val onAddCard: () -> Unit = remember(state, onNavigateToCanHelp, onNavigateToCanEntry) {
            {
                if (state.showCanHelp) {
                    onNavigateToCanHelp()
                } else {
                    onNavigateToCanEntry()
                }
            }
        }
        EmptyCard(onAddCard)
    } else {
        val card = state.card
        // After the delete call, bias 0 and a collapsed flag return the layout to its resting
        // position.
        val onDelete: () -> Unit = remember(viewModel) {
            {
                viewModel.deleteCard()
                verticalBias.floatValue = 0.0F
                expanded.value = false
            }
        }
        // Toggles the card between its resting position and the expanded position at the top.
        val onToggleExpanded: () -> Unit = remember {
            {
                if (expanded.value) {
                    verticalBias.floatValue = 0.0F
                    expanded.value = false
                } else {
                    verticalBias.floatValue = -1.0F
                    expanded.value = true
                }
            }
        }
        LoadedCard(card, onDelete, onToggleExpanded)
    }
}
