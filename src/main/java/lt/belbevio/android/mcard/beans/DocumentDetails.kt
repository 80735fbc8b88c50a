/*
 * Data group tagged 0x0c, with an optional issue date and issuing authority.
 */
package lt.belbevio.android.mcard.beans

import java.time.LocalDate

class DocumentDetails(val issueDate: LocalDate?, val issuingAuthority: String?, raw: ByteArray) : DataGroup(0x0c, raw)
