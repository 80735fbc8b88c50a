/*
 * Tests the About screen through the app: the version line, changing the app language through
 * LocaleManager, and the licence list with the notices that follow it.
 */
package lt.belbevio.android.mcard.signing

import android.app.LocaleManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Jobs 13 and 14: About with its language choice, and the licences. */
class AboutTest : AppTest() {
    /**
     * The platform LocaleManager, which holds the per-app locales the language choice writes.
     */
    private val localeManager = ApplicationProvider.getApplicationContext<McardApplication>().getSystemService(LocaleManager::class.java)!!

    /** The system applies the app's locales: a new configuration, and the activity starts again. */
    private fun systemAppliesAppLocales() {
        RuntimeEnvironment.setQualifiers(localeManager.applicationLocales.toLanguageTags())
        scenario!!.recreate()
    }

    @Test
    fun showsTheVersionAndAppliesTheChosenLanguage() {
        launch()
        clickDescription("About")
        waitFor("1.0.13 (26)")
        click("Lithuanian")
        click("English")
        waitUntilGone("Lithuanian")
        // The choice is stored as the app's locales; the running configuration does not change
        // with it.
        assertEquals("en", localeManager.applicationLocales.toLanguageTags())
        click("English")
        click("Lithuanian")
        // The test does what the system would do before it checks for Lithuanian texts.
        systemAppliesAppLocales()
        waitFor("Versija")
        waitFor("Lietuvių")
        // A second recreation must keep Lithuanian, so the choice has to survive restarts.
        scenario!!.recreate()
        waitFor("Lietuvių")
    }

    @Test
    fun listsTheLibrariesLicencesAndTheOtherNotices() {
        launch()
        clickDescription("About")
        click("Licences")
        waitFor("AboutLibraries Core Library")
        waitFor("Apache License 2.0")
        // The notices sit in the footer below every library, so the list has to be scrolled to
        // reach them.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Material Symbols icons", substring = true))
    }
}
