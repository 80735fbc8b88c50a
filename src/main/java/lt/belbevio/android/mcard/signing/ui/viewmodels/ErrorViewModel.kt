/*
 * Turns an error object passed through saved navigation state into the icon, title and text that
 * an error screen shows. At construction the view model reads the value under the "exception" key
 * and builds one ErrorUiState from it right away. It keeps that state in Compose state. getState
 * first checks card-related subtypes of UnrecoverableException and RecoverableException, then
 * network and session exceptions, and otherwise falls back to a generic message. Only that
 * fallback reports to Crashlytics, and the session is loaded from SessionRepository separately
 * from the choice of state.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.SentimentNeutral
import androidx.compose.material.icons.filled.SentimentVeryDissatisfied
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material.icons.outlined.Contactless
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.exceptions.CardNotRegisteredException
import lt.belbevio.android.mcard.signing.exceptions.IncorrectCanException
import lt.belbevio.android.mcard.signing.exceptions.NfcActivityNotFoundException
import lt.belbevio.android.mcard.signing.exceptions.NoCertificateException
import lt.belbevio.android.mcard.signing.exceptions.PinBlockedException
import lt.belbevio.android.mcard.signing.exceptions.PukBlockedException
import lt.belbevio.android.mcard.signing.exceptions.RecoverableException
import lt.belbevio.android.mcard.signing.exceptions.UnrecoverableException
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedCardException
import lt.belbevio.android.mcard.signing.exceptions.UnsupportedUrlException
import lt.belbevio.mcard.common.api.exceptions.NoInternetException
import lt.belbevio.mcard.common.api.exceptions.SessionAlreadyStartedException
import lt.belbevio.mcard.common.api.exceptions.SessionExpiredException
import lt.belbevio.mcard.common.api.exceptions.SessionNotFoundException
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class ErrorViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /**
     * Fetched on first access and then cached for the life of this view model. getState never
     * reads it, so building the UI state does not touch the repository.
     */
    val session: Session? by lazy {
        sessionRepository.get()
    }

    /**
     * Throws IllegalStateException during construction if the key is absent or holds null. The
     * value is typed Any and only matched by type below, so a value of any other kind still
     * reaches the generic fallback.
     */
    val exception: Any = checkNotNull(savedStateHandle["exception"])

    /**
     * Must stay below exception: property initializers run in declaration order, and getState
     * reads exception here. The state is computed once, and nothing in this class writes the
     * holder again.
     */
    private val uiStateHolder = mutableStateOf(getState())
    val uiState get() = uiStateHolder.value

    /**
     * Example: a PinBlockedException returns at the first stage with the Block icon and the
     * pin_blocked title and text. Card errors whose picture is a drawable use iconResource instead
     * of a vector icon. Recoverable card errors map to the UnknownException variant, and
     * unrecoverable ones map to the UnrecoverableException variant.
     */
    private fun getState(): ErrorUiState {
        // Unmatched subtypes fall through to the generic checks below.
        when (exception) {
            is UnrecoverableException -> when (exception) {
                is PinBlockedException -> return ErrorUiState.UnrecoverableException(
                    icon = Icons.Default.Block,
                    title = R.string.pin_blocked,
                    text = R.string.pin_blocked_text,
                )
                is PukBlockedException -> return ErrorUiState.UnrecoverableException(
                    icon = Icons.Default.Block,
                    title = R.string.puk_blocked,
                    text = R.string.puk_blocked_text,
                )

                is CardNotRegisteredException -> return ErrorUiState.UnrecoverableException(
                    icon = Icons.Default.SentimentNeutral,
                    title = R.string.card_not_registered,
                    text = R.string.card_not_registered_text,
                )

                is NoCertificateException -> return ErrorUiState.UnrecoverableException(
                    iconResource = R.drawable.scan_delete,
                    title = R.string.no_certificate,
                    text = R.string.no_certificate_instruction,
                )

                else -> Unit
            }

            is RecoverableException -> when (exception) {
                is IncorrectCanException -> return ErrorUiState.UnknownException(
                    icon = Icons.Default.Password,
                    title = R.string.incorrect_can,
                    text = R.string.incorrect_can_text,
                )

                is UnsupportedUrlException -> return ErrorUiState.UnknownException(
                    icon = Icons.Default.QrCode2,
                    title = R.string.unsupported_qr,
                    text = R.string.unsupported_qr_message,
                )

                is NfcActivityNotFoundException -> return ErrorUiState.UnknownException(
                    icon = Icons.Outlined.Contactless,
                    title = R.string.nfc_not_found,
                    text = R.string.nfc_not_found_message,
                )
                is UnsupportedCardException -> return ErrorUiState.UnknownException(
                    iconResource = R.drawable.badge_full,
                    title = R.string.unsupported_card,
                    text = R.string.unsupported_card_message,
                )

                else -> Unit
            }
        }

        // Second stage, reached by any value the first stage did not return for. This includes a
        // subtype of UnrecoverableException or RecoverableException that is not named above.
        // Session-not-found, expired and already-started errors are shown as unrecoverable, while
        // a lost connection uses the unknown variant.
        return when (exception) {
            is SessionNotFoundException -> ErrorUiState.UnrecoverableException(
                icon = Icons.Default.SentimentVeryDissatisfied,
                title = R.string.session_not_found,
                text = R.string.session_not_found_text,
            )

            is SessionExpiredException -> ErrorUiState.UnrecoverableException(
                icon = Icons.Default.HourglassEmpty,
                title = R.string.session_expired,
                text = R.string.session_expired_text,
            )

            is NoInternetException -> ErrorUiState.UnknownException(
                icon = Icons.Default.WifiOff,
                title = R.string.no_internet,
                text = R.string.no_internet_text,
            )

            is SessionAlreadyStartedException -> ErrorUiState.UnrecoverableException(
                icon = Icons.Default.SentimentVeryDissatisfied,
                title = R.string.session_already_started,
                text = R.string.session_already_started_message,
            )

            else -> {
                // Only this unmatched case is reported. A Throwable that is not an Exception, or a
                // value that is not a Throwable at all, skips reporting but still gets the generic
                // state.
                if (exception is Exception) {
                    FirebaseCrashlytics.getInstance()
                        .recordException(exception)
                }
                ErrorUiState.UnknownException(
                    icon = Icons.Default.ErrorOutline,
                    title = R.string.unexpected_error,
                    text = R.string.unknown_exception,
                )
            }
        }
    }

    /**
     * Uses the same icon and texts as the generic fallback in getState, but as the unrecoverable
     * variant.
     */
    companion object {
        /**
         * A fixed unrecoverable state for previews, with no exception or session behind it.
         */
        val fakeUiState: ErrorUiState = ErrorUiState.UnrecoverableException(
            icon = Icons.Default.ErrorOutline,
            title = R.string.unexpected_error,
            text = R.string.unknown_exception,
        )
    }
}
