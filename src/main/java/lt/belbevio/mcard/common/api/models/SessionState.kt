/*
 * Lists four session states; declaration order sets each constant's ordinal value.
 */
package lt.belbevio.mcard.common.api.models

enum class SessionState {
    STARTED,
    PARTIALLY_FULFILLED,
    SIGNING,
    COMPLETED,
}
