/*
 * Defines a single-version SQLite schema and a database object built over a SqlDriver. Callers
 * reach both through extensions on the MCardDatabase class. The schema extension yields the Schema
 * object, whose create runs two CREATE TABLE IF NOT EXISTS statements. The newInstance extension
 * wraps the driver, giving transactions through TransacterImpl and queries through MCardQueries,
 * which receives the certificate adapter.
 */
package lt.belbevio.mcard.common.persistence.sqldelight.common

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import lt.belbevio.mcard.common.persistence.sqldelight.CertificateEntity
import lt.belbevio.mcard.common.persistence.sqldelight.MCardDatabase
import lt.belbevio.mcard.common.persistence.sqldelight.MCardQueries
import kotlin.reflect.KClass

internal class MCardDatabaseImpl(
  driver: SqlDriver,
  CertificateEntityAdapter: CertificateEntity.Adapter,
) : TransacterImpl(driver), MCardDatabase {
  /**
   * Built on the same driver handed to TransacterImpl, with the certificate adapter passed through
   * unchanged.
   */
  final override val mCardQueries: MCardQueries = MCardQueries(driver, CertificateEntityAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Fixed at 1, and migrate returns QueryResult.Unit without running any statement, whatever
    // versions or callbacks it receives.
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS CertificateEntity(
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    firstName TEXT NOT NULL,
          |    lastName TEXT NOT NULL,
          |    expiryDate TEXT NOT NULL,
          |    serialNumber TEXT NOT NULL,
          |    data BLOB NOT NULL
          |)
          """.trimMargin(), 0)
      // Both the advanced and qualified columns reference CertificateEntity ids, so that table is
      // created first. Because of IF NOT EXISTS, rerunning create on an existing database adds
      // nothing.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS CardEntity(
          |    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    can TEXT NOT NULL,
          |    advancedCertificateId INTEGER NOT NULL,
          |    qualifiedCertificateId INTEGER NOT NULL,
          |    FOREIGN KEY (advancedCertificateId) REFERENCES CertificateEntity (id),
          |    FOREIGN KEY (qualifiedCertificateId) REFERENCES CertificateEntity (id)
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}

public val KClass<MCardDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = MCardDatabaseImpl.Schema

public fun KClass<MCardDatabase>.newInstance(driver: SqlDriver, CertificateEntityAdapter:
    CertificateEntity.Adapter): MCardDatabase = MCardDatabaseImpl(driver, CertificateEntityAdapter)
