/*
 * Entry point to the database: exposes the generated queries and transactions, and supplies the
 * schema used for creation.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import lt.belbevio.mcard.common.persistence.sqldelight.common.schema
import lt.belbevio.mcard.common.persistence.sqldelight.common.newInstance

interface MCardDatabase : Transacter {
    val mCardQueries: MCardQueries

    companion object {
        /**
         * Lets callers write MCardDatabase(driver, adapter) as if calling a constructor. The
         * adapter is needed to map certificate expiry dates.
         */
        operator fun invoke(driver: SqlDriver, CertificateEntityAdapter: CertificateEntity.Adapter): MCardDatabase {
            return MCardDatabase::class.newInstance(driver, CertificateEntityAdapter)
        }

        /**
         * Looked up through schema on every access rather than held in a field.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = MCardDatabase::class.schema
    }
}
