/*
 * Launches the app with no card and expects "Add card".
 */
package lt.belbevio.android.mcard.signing

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsOnTheMainScreenWithTheEmptyCard() {
        launch()
        waitFor("Add card")
    }
}
