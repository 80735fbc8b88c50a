@file:JvmName("SqlDelightCardRepositoryKt")

package lt.belbevio.mcard.common.persistence.sqldelight

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema

/**
 * File name of the database.
 */
const val DB_NAME = "mcard.db"
/**
 * Schema used to create the database.
 */
val SCHEMA: SqlSchema<QueryResult.Value<Unit>> = MCardDatabase.Companion.Schema
