/*
 * Loads the details of a signing or authentication session and exposes progress as Compose state.
 * onStartDownload takes the first registered card and reuses the stored session, or builds a new
 * one from the launching intent. For authentication it fetches the session and stores it with a
 * verification code. For signing it uploads the certificate for the requested level, polls once a
 * second until the server reports SIGNING, fetches the message hash and stores the session. The UI
 * state moves from Downloading to Downloaded or Error, and onErrorAcknowledged then flags that
 * error as acknowledged.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.content.Intent
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lt.belbevio.android.mcard.signing.exceptions.CardNotRegisteredException
import lt.belbevio.android.mcard.signing.qr.UriDecoder
import lt.belbevio.android.mcard.signing.usecases.GetCardsUseCase
import lt.belbevio.android.mcard.signing.utils.VerificationCodeCalculator
import lt.belbevio.mcard.common.api.KtorApiClient
import lt.belbevio.mcard.common.api.models.CertificateLevel
import lt.belbevio.mcard.common.api.models.SessionState
import lt.belbevio.mcard.common.api.models.SigningInfo
import lt.belbevio.mcard.common.api.models.UploadCertificateRequest
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.models.SessionType
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class DownloadViewModel(
    savedStateHandle: SavedStateHandle,
    private val ktorApiClient: KtorApiClient,
    private val sessionRepository: SessionRepository,
    private val verificationCodeCalculator: VerificationCodeCalculator,
    private val uriDecoder: UriDecoder,
    private val getCardsUseCase: GetCardsUseCase,
) : ViewModel() {

    /**
     * Intent stored in saved state under this key, or null when nothing is stored there; its data
     * URI and extras seed a new session.
     */
    private val intent: Intent? = savedStateHandle["android-support-nav:controller:deepLinkIntent"]

    /**
     * Compose state, so UI reading uiState recomposes when it changes; it starts as Downloading.
     */
    private val uiStateHolder = mutableStateOf<DownloadUiState>(DownloadUiState.Downloading)
    val uiState: DownloadUiState get() = uiStateHolder.value
    private fun setUiState(state: DownloadUiState) {
        uiStateHolder.value = state
    }

    fun onStartDownload() {
        viewModelScope.launch {
            try {
                setUiState(DownloadUiState.Downloading)
                // Only the first card is used; with no cards the thrown exception is caught below
                // and becomes an Error state.
                val card = getCardsUseCase().firstOrNull() ?: throw CardNotRegisteredException()

                // A stored session is reused unchanged, and a new one is built from the intent
                // only when none exists.
                var session = sessionRepository.get()

                if (session == null) {
                    val decodedUri = uriDecoder.decode(intent?.data.toString())
                    val sessionType = uriDecoder.getSessionType(intent?.data.toString())
                    // Identifier of the app that sent the intent, kept as launchingApplication;
                    // null when the extra is absent.
                    val applicationId =
                        intent?.extras?.getString("com.android.browser.application_id")

                    session = Session(
                        uri = decodedUri,
                        sessionType = sessionType,
                        card = card,
                        launchingApplication = applicationId
                    )
                }

                // Every session type other than AUTHENTICATION takes the signing path.
                if (session.sessionType == SessionType.AUTHENTICATION) {
                    val authSession = ktorApiClient.getSession(session.uri)

                    // The verification code is computed from the hash in the server's signing
                    // info, and the server's details are merged into the local session before
                    // saving.
                    val authSessionWithDetails = session.copy(
                        verificationCode = verificationCodeCalculator.calculate(authSession.signingInfo.hash!!),
                        serviceProviderInfo = authSession.serviceProviderInfo,
                        signingInfo = authSession.signingInfo,
                        displayInfo = authSession.displayInfo,
                        metadata = authSession.metadata
                    )

                    sessionRepository.save(authSessionWithDetails)
                } else {
                    val signSession = ktorApiClient.getSigningSession(session.uri)

                    ktorApiClient.uploadSigningCertificate(
                        url = session.uri,
                        body = UploadCertificateRequest(
                            certificate = if (signSession.signingInfo.certificateLevel == CertificateLevel.ADVANCED)
                                session.card.advancedCertificate.data
                            else
                                session.card.qualifiedCertificate.data
                        )
                    )

                    var signingState = ktorApiClient.getSigningState(session.uri)

                    // Poll until the session is ready for signing
                    while (signingState.state != SessionState.SIGNING) {
                        // Suspends for one second between state requests; the wait ends if
                        // viewModelScope is cancelled.
                        delay(1000)
                        signingState = ktorApiClient.getSigningState(session.uri)
                    }

                    val signingMessage = ktorApiClient.getSigningMessage(session.uri)

                    // The hash is taken from the signing message fetched after the state reached
                    // SIGNING, while the certificate level is kept from the earlier session
                    // response.
                    val signSessionWithDetails = session.copy(
                        verificationCode = verificationCodeCalculator.calculate(signingMessage.hash),
                        serviceProviderInfo = signSession.serviceProviderInfo,
                        signingInfo = SigningInfo(
                            hash = signingMessage.hash,
                            certificateLevel = signSession.signingInfo.certificateLevel
                        ),
                        displayInfo = signSession.displayInfo,
                        metadata = signSession.metadata
                    )

                    sessionRepository.save(signSessionWithDetails)
                }

                // Reached only after every request and save in the chosen branch has succeeded.
                setUiState(DownloadUiState.Downloaded)
            } catch (e: Exception) {
                // Any exception from the card lookup, network calls or repository ends here, and
                // the exception is kept in the Error state.
                Log.e("DownloadViewModel", "Failed to download session details", e)
                setUiState(DownloadUiState.Error(e))
            }
        }
    }

    /**
     * Keeps the same exception and only sets acknowledged; in any non-Error state nothing changes.
     */
    fun onErrorAcknowledged() {
        val uiState = this.uiState
        if (uiState is DownloadUiState.Error) {
            setUiState(uiState.copy(acknowledged = true))
        }
    }
}
