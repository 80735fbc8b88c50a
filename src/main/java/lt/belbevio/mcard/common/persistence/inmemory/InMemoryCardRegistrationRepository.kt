/*
 * Holds at most one CardRegistration in a field, so nothing survives the object. The suspend and
 * blocking variants read and write the same field and can be mixed freely. None of them actually
 * suspends.
 */
package lt.belbevio.mcard.common.persistence.inmemory

import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration
import lt.belbevio.mcard.common.domain.cardregistration.repositories.CardRegistrationRepository

class InMemoryCardRegistrationRepository : CardRegistrationRepository {

    private var cardRegistration: CardRegistration? = null

    /**
     * Returns null until save is called, and again after delete.
     */
    override suspend fun get(): CardRegistration? = cardRegistration

    /**
     * Replaces any earlier registration rather than merging with it.
     */
    override suspend fun save(cardRegistration: CardRegistration) {
        this.cardRegistration = cardRegistration
    }

    override suspend fun delete() {
        cardRegistration = null
    }

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("get")
    )
    /**
     * Same field as get, so a value saved through the suspend path is visible here.
     */
    override fun getBlocking(): CardRegistration? = cardRegistration

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("save")
    )
    /**
     * Behaves exactly like save, without needing a coroutine.
     */
    override fun saveBlocking(cardRegistration: CardRegistration) {
        this.cardRegistration = cardRegistration
    }

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("delete")
    )
    /**
     * Clears the same field as delete.
     */
    override fun deleteBlocking() {
        cardRegistration = null
    }
}
