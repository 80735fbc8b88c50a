/*
 * Data group tagged 0x01, where every field is non-null. It holds document code, issuing state,
 * names, nationality, number, gender, optional data, birth and expiry as LocalDate, and the raw
 * bytes.
 */
package lt.belbevio.android.mcard.beans

import java.time.LocalDate

class Mrz(
    var documentCode: String,
    val issuingState: String,
    val primaryIdentifier: String,
    val secondaryIdentifier: String,
    val nationality: String,
    val documentNumber: String,
    val dateOfBirth: LocalDate,
    val gender: String,
    val dateOfExpiry: LocalDate,
    val optionalData1: String,
    val optionalData2: String,
    raw: ByteArray
) : DataGroup(0x01, raw)
