/*
 * Carries one session. Its uri, type and card are required, while the launching application,
 * verification code, pin, provider, signing, display, metadata and signature details default to
 * null. As a data class, it can only be changed by making a copy.
 */
package lt.belbevio.mcard.common.domain.session.models

import lt.belbevio.mcard.common.api.models.DisplayInfo
import lt.belbevio.mcard.common.api.models.Metadata
import lt.belbevio.mcard.common.api.models.ServiceProviderInfo
import lt.belbevio.mcard.common.api.models.SignatureInfo
import lt.belbevio.mcard.common.api.models.SigningInfo
import lt.belbevio.mcard.common.domain.card.models.Card

data class Session(
    val uri: String,
    val sessionType: SessionType,
    val card: Card,
    val launchingApplication: String? = null,
    val verificationCode: String? = null,
    val pin: String? = null,
    val serviceProviderInfo: ServiceProviderInfo? = null,
    val signingInfo: SigningInfo? = null,
    val displayInfo: DisplayInfo? = null,
    val metadata: Metadata? = null,
    val signature: SignatureInfo? = null
)
