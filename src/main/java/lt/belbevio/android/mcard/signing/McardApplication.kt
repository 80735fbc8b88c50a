/*
 * Process-wide setup: Koin starts with the application context and three modules before any
 * activity resolves dependencies. MCard.init then runs on a new thread so onCreate does not wait
 * for it.
 */
package lt.belbevio.android.mcard.signing

import android.app.Application
import lt.belbevio.android.mcard.MCard
import lt.belbevio.mcard.common.commonAndroidModule
import lt.belbevio.mcard.common.mcardModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class McardApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@McardApplication)
            androidLogger()
            modules(mcardModule(), androidModule(), commonAndroidModule())
        }
        // The thread is never joined.
        Thread { MCard.init() }.start()
    }
}
