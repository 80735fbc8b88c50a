package lt.belbevio.mcard.common

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import lt.belbevio.mcard.common.persistence.sqldelight.DriverFactory
import org.koin.dsl.module

fun commonAndroidModule() = module {
    // Needs a Context in the Koin graph; one driver is shared app-wide.
    single<SqlDriver> {
        DriverFactory(get<Context>()).createDriver()
    }
}
