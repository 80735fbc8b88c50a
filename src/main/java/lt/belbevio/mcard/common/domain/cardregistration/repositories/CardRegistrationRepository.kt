/*
 * Declares storage for a single card registration that is read and cleared without a key, and get
 * returns null when nothing is held.
 */
package lt.belbevio.mcard.common.domain.cardregistration.repositories

import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration

interface CardRegistrationRepository {

    suspend fun save(cardRegistration: CardRegistration)

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("save")
    )
    /**
     * Blocking twin of save, and its deprecation points callers to the suspending form.
     */
    fun saveBlocking(cardRegistration: CardRegistration)

    suspend fun get(): CardRegistration?

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("get")
    )
    /**
     * Nullable like get, so callers must handle an empty slot.
     */
    fun getBlocking(): lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration?

    suspend fun delete()

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("delete")
    )
    fun deleteBlocking()

}
