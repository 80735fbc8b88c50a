/*
 * Immutable main-screen state; the defaults start in loading with the CAN help shown.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import lt.belbevio.mcard.common.domain.card.models.Card

data class MainState(
    val loading: Boolean = true,
    val card: Card? = null,
    val exception: Exception? = null,
    val showCanHelp: Boolean = true,
)
