/*
 * Holds one certificate row, with its expiry date read as a LocalDate.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.LocalDate

data class CertificateEntity(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val expiryDate: LocalDate,
    val serialNumber: String,
    val data_: ByteArray
) {
    /**
     * The expiry date is stored as a String column, so this adapter converts to and from
     * LocalDate.
     */
    class Adapter(val expiryDateAdapter: ColumnAdapter<LocalDate, String>)
}
