/*
 * Hosts the Compose UI and publishes NFC state to it: nfcEnabled is refreshed on each resume, and
 * tags found in reader mode are emitted on nfcTag. A one-off root check result arrives on rooted.
 * Reader mode follows the number of nfcTag collectors, so a screen turns NFC reading on just by
 * collecting the flow and off by stopping.
 */
package lt.belbevio.android.mcard.signing

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.scottyab.rootbeer.RootBeer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MainActivity: AppCompatActivity() {

    /**
     * getDefaultAdapter returns null on devices without NFC, which is why every use below goes
     * through a safe call.
     */
    private val nfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(this)
    }

    /**
     * Compose state so the UI recomposes when it changes; it stays false until the first onResume.
     */
    var nfcEnabled by mutableStateOf(false)

    /**
     * No replay and no buffer: emit waits for all current collectors, and a tag emitted while
     * nobody collects is dropped.
     */
    private val _nfcTag = MutableSharedFlow<Tag>()
    val nfcTag: Flow<Tag> = _nfcTag

    /**
     * A buffered channel lets the background check send without waiting for a collector;
     * receiveAsFlow hands the value to a single collector once.
     */
    private val _rooted = Channel<Boolean>(Channel.BUFFERED)
    val rooted = _rooted.receiveAsFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate for the splash screen to take effect.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            McardApp()
        }

        // Runs on the IO dispatcher so the check stays off the main thread; on failure the error
        // is logged and recorded, and nothing is sent on rooted.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val beer = RootBeer(applicationContext)
                _rooted.send(beer.isRooted)
            } catch (e: Throwable) {
                Log.w("MainActivity", "Failed to detect root", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Reader mode is active only while someone collects nfcTag
        _nfcTag.subscriptionCount
            .map { count -> count > 0 }
            .distinctUntilChanged()
            .onEach { hasSubscriber ->
                if (hasSubscriber) {
                    // distinctUntilChanged makes this fire only on transitions, e.g. counts
                    // 0,1,2,1,0 become false,true,false: disable, enable, disable. Flags limit
                    // polling to NFC-A and NFC-B.
                    nfcAdapter?.enableReaderMode(
                        this,
                        ::onTagDiscovered,
                        NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B,
                        null
                    )
                } else {
                    nfcAdapter?.disableReaderMode(this)
                }
            }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so turning NFC on in settings and coming back is reflected; a
        // missing adapter counts as disabled.
        nfcEnabled = nfcAdapter?.isEnabled ?: false
    }

    /**
     * Passed as the reader-mode callback; emit suspends, so it is launched in lifecycleScope.
     */
    private fun onTagDiscovered(tag: Tag) {
        lifecycleScope.launch {
            _nfcTag.emit(tag)
        }
    }
}
