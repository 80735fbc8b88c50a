/*
 * Declares storage for a list of cards, with each operation offered as a suspending call and a
 * blocking twin.
 */
package lt.belbevio.mcard.common.domain.card.repositories

import lt.belbevio.mcard.common.domain.card.models.Card

interface CardRepository {

    suspend fun save(card: Card)
    fun saveBlocking(card: Card)

    suspend fun getAll(): List<Card>
    fun getAllBlocking(): List<Card>

    suspend fun delete(card: Card)
    fun deleteBlocking(card: Card)

}
