package lt.belbevio.android.mcard.signing

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries the app bar's QR scan and PIN unblock actions to the main screen, which decides what
 * they do; an action sent while no screen collects is dropped.
 */
class McardViewModel : ViewModel() {
    private val _navigateToQrScanFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToQrScanFlow: Flow<Unit> = _navigateToQrScanFlow

    private val _unblockPinFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val unblockPinFlow: Flow<Unit> = _unblockPinFlow

    fun onQrScan() {
        _navigateToQrScanFlow.tryEmit(Unit)
    }

    fun onUnblockPin() {
        _unblockPinFlow.tryEmit(Unit)
    }
}
