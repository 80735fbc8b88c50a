/*
 * Bundles a card with an optional puk string, null by default.
 */
package lt.belbevio.mcard.common.domain.pinunblock.models

import lt.belbevio.mcard.common.domain.card.models.Card

data class PinUnblock(
    val card: Card,
    val puk: String? = null
)
