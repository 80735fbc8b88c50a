/*
 * Holds at most one PinUnblock in a field, so it is lost with this object. The suspend and
 * blocking methods share that field, so a value written through either path is visible to the
 * other.
 */
package lt.belbevio.mcard.common.persistence.inmemory

import lt.belbevio.mcard.common.domain.pinunblock.models.PinUnblock
import lt.belbevio.mcard.common.domain.pinunblock.repositories.PinUnblockRepository

class InMemoryPinUnblockRepository : PinUnblockRepository {

    private var pinUnblock: PinUnblock? = null

    /**
     * Returns null before the first save and after delete.
     */
    override suspend fun get(): PinUnblock? = pinUnblock

    /**
     * Overwrites any earlier value.
     */
    override suspend fun save(pinUnblock: PinUnblock) {
        this.pinUnblock = pinUnblock
    }

    override suspend fun delete() {
        pinUnblock = null
    }

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("get")
    )
    /**
     * Reads the same field as get, with no coroutine needed.
     */
    override fun getBlocking(): PinUnblock? = pinUnblock

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("save")
    )
    /**
     * Same effect as save.
     */
    override fun saveBlocking(pinUnblock: PinUnblock) {
        this.pinUnblock = pinUnblock
    }

    @Deprecated(
        message = "This is a temporary work around for iOS to avoid a pain of async methods",
        replaceWith = ReplaceWith("delete")
    )
    /**
     * Same effect as delete.
     */
    override fun deleteBlocking() {
        pinUnblock = null
    }
}
