package lt.belbevio.android.mcard.signing

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import lt.belbevio.android.mcard.signing.usecases.SaveCardUseCase
import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNfcAdapter
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import standin.signingservice.SessionSpec
import standin.signingservice.SigningServiceStandIn
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Starts the app as the program joins it (McardApplication, Koin, MainActivity) on a phone with
 * NFC, and plays the user: texts to wait for, clicks, card taps.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    var scenario: ActivityScenario<MainActivity>? = null
    private val app = ApplicationProvider.getApplicationContext<McardApplication>()
    val nfc: NfcAdapter get() = NfcAdapter.getDefaultAdapter(app)

    @Before
    fun startHost() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(nfc).setEnabled(true)
        // Robolectric installs no manifest providers: start androidx.startup's as the system would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // test-keys make RootBeer find the device rooted on every host.
        ShadowBuild.setTags("test-keys")
        Card.reset()
    }

    /** The signing service stand-in, started by the first session a test adds. */
    private val startedService = lazy {
        SigningServiceStandIn(emptyList(), File(System.getProperty("standin.keystore")), "standin").apply { start() }
    }
    val service by startedService

    fun session(type: String, level: String = "QUALIFIED", validSeconds: Long = 600): SessionSpec =
        SessionSpec(UUID.randomUUID().toString(), type, level, "Example Bank", "Log in to Example Bank", "document $type", validSeconds)
            .also { service.add(it) }

    fun link(spec: SessionSpec) = "https://portal.example/${spec.type}/${spec.id}"

    @After
    fun stopHost() {
        scenario?.close()
        if (startedService.isInitialized()) service.stop()
        stopKoin()
        ShadowNfcAdapter.reset()
        // The next test is a new process: androidx.startup initializes again with its Context.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    }

    fun launch(link: String? = null) {
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        scenario = ActivityScenario.launch(intent)
        // On the main screen the root check's dialog comes first: the device is rooted.
        if (link == null) click("OK")
    }

    /** Saves the test card as registration does, then starts the app. */
    fun launchWithCard(link: String? = null) {
        registerTestCard()
        launch(link)
    }

    fun registerTestCard(can: String = Card.CAN) = kotlinx.coroutines.runBlocking {
        GlobalContext.get().get<SaveCardUseCase>()(
            CardRegistration(can, Card.authCertificate.encoded, Card.signCertificate.encoded)
        )
    }

    fun waitFor(text: String, timeoutMillis: Long = 10_000) {
        try {
            compose.waitUntil(timeoutMillis) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("\"$text\" not shown; the screen shows: ${screenTexts()}", e)
        }
    }

    fun click(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performClick()
    }

    fun clickDescription(description: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription(description))[0].performClick()
    }

    fun type(digits: String) = digits.forEach { click(it.toString()) }

    /** Waits for a condition, running the main looper's tasks meanwhile. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) =
        compose.waitUntil(timeoutMillis) { ShadowLooper.idleMainLooper(); condition() }

    /** Lets the app's delayed work (timers on the main looper) come due. */
    fun advanceBy(millis: Long) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        compose.waitForIdle()
    }

    fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    fun waitUntilGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    /** Holds the card to the phone: reader mode hands its tag to the app. */
    fun tap() {
        waitUntil { shadowOf(nfc).isInReaderMode }
        val tag = ReflectionHelpers.callStaticMethod<Tag>(
            Tag::class.java, "createMockTag",
            ClassParameter.from(ByteArray::class.java, byteArrayOf(1, 2, 3, 4)),
            ClassParameter.from(IntArray::class.java, intArrayOf(1, 3)),
            ClassParameter.from(Array<Bundle>::class.java, arrayOf(Bundle(), Bundle())),
            ClassParameter.from(Long::class.javaPrimitiveType, 0L),
        )
        shadowOf(nfc).dispatchTagDiscovered(tag)
    }

    fun screenTexts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { texts(it) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
