/*
 * Persists a card registration through its repository and holds CAN_LENGTH, a constant of 6.
 */
package lt.belbevio.android.mcard.signing.usecases

import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration
import lt.belbevio.mcard.common.domain.cardregistration.repositories.CardRegistrationRepository

class SaveCardRegistrationUseCase(
    private val cardRegistrationRepository: CardRegistrationRepository
) {
    suspend operator fun invoke(cardRegistration: CardRegistration) {
        cardRegistrationRepository.save(cardRegistration)
    }

    companion object {
        /**
         * invoke does not check the registration's CAN against this length before saving.
         */
        const val CAN_LENGTH = 6
    }
}
