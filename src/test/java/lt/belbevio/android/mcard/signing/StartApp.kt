package lt.belbevio.android.mcard.signing

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.signingservice.SessionSpec
import standin.signingservice.SigningServiceStandIn

/**
 * The README's start command: starts the app from its launcher intent, or opens -Dlink against the
 * signing service stand-in, prints the screen's texts and saves target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val link = System.getProperty("link")
        val service = link?.let {
            val sessions = Json.decodeFromString<List<SessionSpec>>(File("stubs/standin/sessions.json").readText())
            SigningServiceStandIn(sessions, File(System.getProperty("standin.keystore")), "standin").apply { start() }
        }
        try {
            if (System.getProperty("card") == "true") registerTestCard()
            launch(link)
            // About five seconds of the app running: the main looper's work and the screen's frames.
            repeat(25) {
                ShadowLooper.idleMainLooper()
                compose.waitForIdle()
                Thread.sleep(200)
            }
            println("Screen texts:")
            screenTexts().forEach { println("  $it") }
            scenario!!.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: target/screenshot.png")
        } finally {
            service?.stop()
        }
    }
}
