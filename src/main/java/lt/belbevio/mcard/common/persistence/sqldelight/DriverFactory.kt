/*
 * Builds the Android SQLite driver for the schema and database name, turning on foreign key
 * enforcement.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class DriverFactory(private val context: Context) {

    fun createDriver(): SqlDriver {
        val callback = object : AndroidSqliteDriver.Callback(SCHEMA) {
            override fun onOpen(db: SupportSQLiteDatabase) {
                // SQLite enforces foreign keys per connection and leaves them off by default, so
                // they are enabled on every open.
                db.setForeignKeyConstraintsEnabled(true)
            }
        }
        return AndroidSqliteDriver(SCHEMA, context, DB_NAME, callback = callback)
    }
}
