/*
 * Contract for reading, replacing and clearing a single optional Session.
 */
package lt.belbevio.mcard.common.domain.session.repository

import lt.belbevio.mcard.common.domain.session.models.Session

interface SessionRepository {
    fun get(): Session?
    fun save(session: Session)
    fun delete()
}
