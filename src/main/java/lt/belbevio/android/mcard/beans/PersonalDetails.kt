/*
 * Data group tagged 0x0b. All seven personal fields are nullable, so an entry the card lacks
 * arrives as null next to the raw bytes.
 */
package lt.belbevio.android.mcard.beans

import java.time.LocalDate

class PersonalDetails(
    val fullName: String?,
    val profession: String?,
    val birthDate: LocalDate?,
    val birthPlace: String?,
    val personalNumber: String?,
    val telephoneNumber: String?,
    val personalAddress: String?,
    raw: ByteArray
) : DataGroup(0x0b, raw)
