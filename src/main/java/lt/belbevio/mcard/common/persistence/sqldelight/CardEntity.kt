/*
 * Holds one card row: an id, a string and two numeric certificate ids.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

data class CardEntity(
    val id: Long,
    val can: String,
    val advancedCertificateId: Long,
    val qualifiedCertificateId: Long
)
