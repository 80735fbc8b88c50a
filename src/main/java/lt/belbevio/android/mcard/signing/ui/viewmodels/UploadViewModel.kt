/*
 * Sends the signature held in the stored session to the session's URI and exposes progress as
 * Compose state. onStartUpload reads the session, builds one of two request shapes depending on
 * session type and calls the API client in viewModelScope. It moves uiState from Uploading to
 * Uploaded or Error. onErrorAcknowledged only changes an existing Error.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lt.belbevio.mcard.common.api.KtorApiClient
import lt.belbevio.mcard.common.api.models.CertificateInfo
import lt.belbevio.mcard.common.api.models.CertificateLevel
import lt.belbevio.mcard.common.api.models.UploadSignSignatureRequest
import lt.belbevio.mcard.common.api.models.UploadSignatureRequest
import lt.belbevio.mcard.common.domain.session.models.Session
import lt.belbevio.mcard.common.domain.session.models.SessionType
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository

class UploadViewModel(
    private val sessionRepository: SessionRepository,
    private val ktorApiClient: KtorApiClient,
) : ViewModel() {
    /**
     * The repository is read on first access, not at construction; if it returns null, the !!
     * throws at that access, which inside onStartUpload becomes an Error state.
     */
    val session: Session by lazy {
        sessionRepository.get()!!
    }
    var uiState: UploadUiState by mutableStateOf(UploadUiState.Uploading)

    fun onStartUpload() {
        viewModelScope.launch {
            try {
                // Resetting here makes a repeated call after an Error show Uploading again.
                uiState = UploadUiState.Uploading

                when (session.sessionType) {
                    SessionType.AUTHENTICATION -> {
                        val signature = session.signature!!
                        val signingInfo = session.signingInfo!!
                        // Only ADVANCED picks the advanced certificate; every other level falls
                        // through to the qualified one.
                        val certificateData =
                            when (signingInfo.certificateLevel) {
                                CertificateLevel.ADVANCED ->
                                    session.card.advancedCertificate.data

                                else ->
                                    session.card.qualifiedCertificate.data
                            }
                        val certificateInfo = CertificateInfo(certificateData)
                        val request =
                            UploadSignatureRequest(
                                signature = signature,
                                certificateInfo = certificateInfo
                            )
                        ktorApiClient.uploadSignature(
                            session.uri,
                            request
                        )
                    }

                    else -> {
                        // Non-authentication sessions send just the raw signature bytes, with no
                        // certificate.
                        val signature = session.signature!!
                        val request =
                            UploadSignSignatureRequest(
                                content = signature.data
                            )
                        ktorApiClient.uploadSignature(
                            session.uri,
                            request
                        )
                    }
                }

                uiState = UploadUiState.Uploaded
            } catch (e: Exception) {
                // Any exception above, including the !! null checks, lands here and becomes
                // Error(e).
                Log.e("UploadViewModel", "Signature upload failed", e)
                uiState = UploadUiState.Error(e)
            }
        }
    }

    fun onErrorAcknowledged() {
        // The safe cast returns early, leaving the state unchanged, when the state is not Error.
        val errorState = uiState as? UploadUiState.Error ?: return
        uiState = errorState.copy(acknowledged = true)
    }
}
