package lt.belbevio.mcard.common.domain.card.models

/**
 * A registered card; id is 0 until the repository has stored it.
 */
data class Card(
    val id: Long = 0L,
    val can: String,
    val advancedCertificate: Certificate,
    val qualifiedCertificate: Certificate
)
