/*
 * Holds the current session and a UI state that starts as Waiting and becomes an Error with
 * SessionExpiredException once the session's end time is reached. The timer starts in init and
 * ends with viewModelScope.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import lt.belbevio.mcard.common.api.exceptions.SessionExpiredException
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class ConfirmationViewModel(
    sessionRepository: SessionRepository
) : ViewModel() {
    val session: Session by lazy {
        sessionRepository.get()!!
    }

    var uiState: ConfirmationState by mutableStateOf(ConfirmationState.Waiting)
        private set

    init {
        viewModelScope.launch {
            // endTime is read in the device time zone and requires metadata. If it has already
            // passed, the duration is negative and delay returns at once, so the error shows
            // immediately.
            val duration = with(session.metadata!!) {
                endTime.toInstant(TimeZone.currentSystemDefault()) - Clock.System.now()
            }
            delay(duration)
            uiState = ConfirmationState.Error(SessionExpiredException())
        }
    }
}
