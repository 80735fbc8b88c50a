/*
 * Flags for certificate reading: progress, continuation, wrong CAN and lost card, plus any pending
 * exception.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

data class CertificateState(
    val reading: Boolean = false,
    val canContinue: Boolean = false,
    val incorrectCan: Boolean = false,
    val cardLost: Boolean = false,
    val exception: Exception? = null
)
