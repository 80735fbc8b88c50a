/*
 * Runs main-screen actions that need a card: each one acts only when state.card is set, and
 * otherwise shows toastText as a long toast on the activity.
 */
package lt.belbevio.android.mcard.signing.ui.screnes

import android.widget.Toast
import androidx.compose.runtime.MutableState
import lt.belbevio.android.mcard.signing.MainActivity
import lt.belbevio.android.mcard.signing.ui.viewmodels.MainState

internal suspend fun navigateToQrScanOrToast(state: MainState, onNavigateToQrScan: () -> Unit, activity: MainActivity, toastText: String) {
    if (state.card != null) {
        onNavigateToQrScan()
    } else {
        // With no card, the toast is the only result and nothing is navigated to.
        Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show()
    }
}

internal suspend fun showPukUnblockDialogOrToast(state: MainState, activity: MainActivity, toastText: String, showPukUnblockDialog: MutableState<Boolean>) {
    if (state.card != null) {
        showPukUnblockDialog.value = true
    } else {
        Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show()
    }
}
