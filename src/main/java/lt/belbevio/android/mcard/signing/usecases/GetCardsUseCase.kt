/*
 * Returns all cards from the card repository, as a suspend invoke operator called like a function.
 */
package lt.belbevio.android.mcard.signing.usecases

import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository

class GetCardsUseCase(
    private val cardRepository: CardRepository
) {
    suspend operator fun invoke(): List<Card> = cardRepository.getAll()
}
