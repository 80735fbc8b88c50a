/*
 * Runs the SQL for two tables, certificates and cards, over the given SqlDriver. Each card points
 * at two certificate rows. Reads go through selectCards, which joins each card to both of its
 * certificates and turns the stored expiry text into a LocalDate with the adapter passed to the
 * constructor. Each write binds its parameters, executes, then notifies listeners of the table it
 * changed, so live queries on that table re-run. A new card needs both certificate ids, which
 * selectLastInsertedRowId can give right after each insertCertificate.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

import kotlinx.datetime.LocalDate

public class MCardQueries(
  driver: SqlDriver,
  private val CertificateEntityAdapter: CertificateEntity.Adapter
) : TransacterImpl(driver) {
  /**
   * Because both joins are inner joins, a card is returned only if both of its certificate ids
   * match existing certificate rows. Every column is forced non-null before mapper is called. The
   * query names both tables, so a change notified for either table invalidates it.
   */
  public fun <T : Any> selectCards(mapper: (
    id: Long,
    can: String,
    advancedId: Long,
    advancedFirstName: String,
    advancedLastName: String,
    advancedExpiryDate: LocalDate,
    advancedSerialNumber: String,
    advancedData: ByteArray,
    qualifiedId: Long,
    qualifiedFirstName: String,
    qualifiedLastName: String,
    qualifiedExpiryDate: LocalDate,
    qualifiedSerialNumber: String,
    qualifiedData: ByteArray
  ) -> T): Query<T> = Query(-2_142_459_636, arrayOf("CardEntity", "CertificateEntity"),
      driver, "MCard.sq", "selectCards", """
  |SELECT card.id, card.can,
  |    c1.id AS advancedId, c1.firstName AS advancedFirstName, c1.lastName AS advancedLastName, c1.expiryDate AS advancedExpiryDate, c1.serialNumber AS advancedSerialNumber, c1.data AS advancedData,
  |    c2.id AS qualifiedId, c2.firstName AS qualifiedFirstName, c2.lastName AS qualifiedLastName, c2.expiryDate AS qualifiedExpiryDate, c2.serialNumber AS qualifiedSerialNumber, c2.data AS qualifiedData
  |FROM CardEntity card
  |INNER JOIN CertificateEntity c1 ON card.advancedCertificateId = c1.id
  |INNER JOIN CertificateEntity c2 ON card.qualifiedCertificateId = c2.id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      CertificateEntityAdapter.expiryDateAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getBytes(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9)!!,
      cursor.getString(10)!!,
      CertificateEntityAdapter.expiryDateAdapter.decode(cursor.getString(11)!!),
      cursor.getString(12)!!,
      cursor.getBytes(13)!!
    )
  }

  /**
   * Passes each row's fourteen values, in column order, into SelectCards.
   */
  public fun selectCards(): Query<SelectCards> = selectCards { id, can, advancedId,
      advancedFirstName, advancedLastName, advancedExpiryDate, advancedSerialNumber, advancedData,
      qualifiedId, qualifiedFirstName, qualifiedLastName, qualifiedExpiryDate,
      qualifiedSerialNumber, qualifiedData ->
    SelectCards(
      id,
      can,
      advancedId,
      advancedFirstName,
      advancedLastName,
      advancedExpiryDate,
      advancedSerialNumber,
      advancedData,
      qualifiedId,
      qualifiedFirstName,
      qualifiedLastName,
      qualifiedExpiryDate,
      qualifiedSerialNumber,
      qualifiedData
    )
  }

  /**
   * SQLite's last_insert_rowid is tracked per connection, so read it right after the insert whose
   * id is needed, before any other insert.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(-2_136_228_976, driver,
      "MCard.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The id column is left out, so SQLite assigns it; read it back with selectLastInsertedRowId.
   */
  public fun insertCertificate(entity: CertificateEntity) {
    driver.execute(-1_214_330_205, """
        |INSERT INTO CertificateEntity(firstName, lastName, expiryDate, serialNumber, data)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
      bindString(0, entity.firstName)
      bindString(1, entity.lastName)
      // The encoding must match the decode step in selectCards, or stored dates will not read
      // back.
      bindString(2, CertificateEntityAdapter.expiryDateAdapter.encode(entity.expiryDate))
      bindString(3, entity.serialNumber)
      bindBytes(4, entity.data_)
    }
    notifyQueries(-1_214_330_205) { emit ->
      emit("CertificateEntity")
    }
  }

  /**
   * The card shows up in selectCards only if both certificate ids match existing certificate rows.
   */
  public fun insertCard(entity: CardEntity) {
    driver.execute(-1_880_504_444, """
        |INSERT INTO CardEntity(can, advancedCertificateId, qualifiedCertificateId)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(0, entity.can)
      bindLong(1, entity.advancedCertificateId)
      bindLong(2, entity.qualifiedCertificateId)
    }
    notifyQueries(-1_880_504_444) { emit ->
      emit("CardEntity")
    }
  }

  /**
   * This statement removes only the card row; its two certificate rows stay in place.
   */
  public fun deleteCard(id: Long) {
    driver.execute(-1_082_080_906, """
    |DELETE FROM CardEntity
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(-1_082_080_906) { emit ->
      emit("CardEntity")
    }
  }

  /**
   * A card that still references this id drops out of selectCards, because its inner join finds no
   * match.
   */
  public fun deleteCertificate(id: Long) {
    driver.execute(717_888_625, """
    |DELETE FROM CertificateEntity
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindLong(0, id)
    }
    notifyQueries(717_888_625) { emit ->
      emit("CertificateEntity")
    }
  }
}
