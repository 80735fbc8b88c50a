package lt.belbevio.mcard.common.domain.card.models

import kotlinx.datetime.LocalDate

/**
 * Details read from one X.509 certificate of a card; data holds its encoded bytes.
 */
data class Certificate(
    val id: Long = 0L,
    val firstName: String,
    val lastName: String,
    val expiryDate: LocalDate,
    val serialNumber: String,
    val data: ByteArray
)
