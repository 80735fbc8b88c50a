/*
 * Holds one joined row from selectCards: the card's id and can, plus the columns of its two
 * certificates, prefixed advanced and qualified.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import kotlinx.datetime.LocalDate

/**
 * Data-class equals and hashCode compare the two ByteArray fields by reference, not by content.
 */
public data class SelectCards(
  public val id: Long,
  public val can: String,
  public val advancedId: Long,
  public val advancedFirstName: String,
  public val advancedLastName: String,
  public val advancedExpiryDate: LocalDate,
  public val advancedSerialNumber: String,
  public val advancedData: ByteArray,
  public val qualifiedId: Long,
  public val qualifiedFirstName: String,
  public val qualifiedLastName: String,
  public val qualifiedExpiryDate: LocalDate,
  public val qualifiedSerialNumber: String,
  public val qualifiedData: ByteArray
)
