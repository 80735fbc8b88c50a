/*
 * Pairs a can string with optional advanced and qualified certificate bytes.
 */
package lt.belbevio.mcard.common.domain.cardregistration.models

data class CardRegistration(
    val can: String,
    val advancedCertificate: ByteArray? = null,
    val qualifiedCertificate: ByteArray? = null
)
