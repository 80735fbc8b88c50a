/*
 * Keeps at most one Session in a field, so it lives only as long as this object; save overwrites,
 * delete clears.
 */
package lt.belbevio.mcard.common.domain.session.repository

import lt.belbevio.mcard.common.domain.session.models.Session

class InMemorySessionRepository : SessionRepository {

    private var cached: Session? = null

    override fun get() = cached

    override fun save(session: Session) {
        cached = session
    }

    override fun delete() {
        cached = null
    }
}
