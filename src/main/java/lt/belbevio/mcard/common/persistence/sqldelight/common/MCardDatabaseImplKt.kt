package lt.belbevio.mcard.common.persistence.sqldelight.common

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import kotlin.reflect.KClass

import lt.belbevio.mcard.common.persistence.sqldelight.CertificateEntity
import lt.belbevio.mcard.common.persistence.sqldelight.MCardDatabase

/**
 * These KClass extensions let callers write MCardDatabase::class.schema or newInstance without
 * seeing the internal implementation.
 */
public val KClass<MCardDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = MCardDatabaseImpl.Schema

public fun KClass<MCardDatabase>.newInstance(driver: SqlDriver, CertificateEntityAdapter:
    CertificateEntity.Adapter): MCardDatabase = MCardDatabaseImpl(driver, CertificateEntityAdapter)
