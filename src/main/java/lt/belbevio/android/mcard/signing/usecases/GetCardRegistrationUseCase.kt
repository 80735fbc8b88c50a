/*
 * Loads the stored card registration from its repository and turns a missing one into an
 * IllegalStateException, so callers always receive a non-null CardRegistration.
 */
package lt.belbevio.android.mcard.signing.usecases

import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration
import lt.belbevio.mcard.common.domain.cardregistration.repositories.CardRegistrationRepository

class GetCardRegistrationUseCase(
    private val cardRegistrationRepository: CardRegistrationRepository
) {
    suspend operator fun invoke(): CardRegistration =
        cardRegistrationRepository.get() ?: throw IllegalStateException("Card registration cannot be null")
}
