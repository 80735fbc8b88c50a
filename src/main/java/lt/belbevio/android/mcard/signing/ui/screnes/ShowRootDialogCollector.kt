/*
 * Copies each emitted rooted flag into a Compose state, so the state follows the latest value of
 * the collected flow.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ShowRootDialogCollector(private val showRootDialog: MutableState<Boolean>) :
    FlowCollector<Boolean> {
    override suspend fun emit(isRooted: Boolean) {
        showRootDialog.value = isRooted
    }
}
