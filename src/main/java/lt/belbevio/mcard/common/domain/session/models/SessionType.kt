/*
 * Distinguishes the two session kinds, authentication and signing.
 */
package lt.belbevio.mcard.common.domain.session.models

enum class SessionType {
    AUTHENTICATION,
    SIGNING
}
