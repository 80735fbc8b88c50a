/*
 * Declares keyless storage for one pin-unblock record, with each operation in a suspending form
 * and a deprecated blocking twin.
 */
package lt.belbevio.mcard.common.domain.pinunblock.repositories

import lt.belbevio.mcard.common.domain.pinunblock.models.PinUnblock

interface PinUnblockRepository {

    suspend fun save(pinUnblock: PinUnblock)

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("save")
    )
    fun saveBlocking(pinUnblock: PinUnblock)

    suspend fun get(): PinUnblock?

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("get")
    )
    /**
     * Returns null when no record is stored, mirroring get.
     */
    fun getBlocking(): PinUnblock?

    suspend fun delete()

    @Deprecated(
        "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("delete")
    )
    /**
     * Clears the stored record without it being passed in, like delete.
     */
    fun deleteBlocking()

}
