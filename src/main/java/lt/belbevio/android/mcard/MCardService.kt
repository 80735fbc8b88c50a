/*
 * Bridges a CardService transport to a native card library via JNI. open() opens the transport,
 * then gives the native side a fixed ATR and a callback that relays each command APDU to
 * cardService. close() undoes this in reverse order and frees the native handle allocated at
 * construction.
 */
package lt.belbevio.android.mcard

import java.io.Closeable
import java.io.IOException
import lt.belbevio.android.mcard.beans.CardState
import lt.belbevio.android.mcard.beans.Certificate
import lt.belbevio.android.mcard.beans.Icao
import lt.belbevio.android.mcard.services.CardService

class MCardService(private val cardService: CardService) : Closeable {
    /**
     * Native handle from allocateMCard, later replaced by what deallocateMCard returns.
     */
    private var ctx = allocateMCard()
    /**
     * Set only after the transport and native initialization both succeed, so a failed open()
     * makes close() skip finalizeMCard and cardService.close().
     */
    private var open = false

    interface ApduCallback {
        @Throws(IOException::class)
        fun transmit(commandApdu: ByteArray): ByteArray
    }

    companion object {
        /**
         * Hex string parsed two digits per byte into the ATR handed to initializeMCard.
         */
        private val ATR = "3B888001E1F35E117781850027"
            .chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    // Forwards APDUs from the native layer to the card
    private val callback: ApduCallback = object : ApduCallback {
        @Throws(IOException::class)
        override fun transmit(commandApdu: ByteArray): ByteArray {
            return cardService.transmit(commandApdu)
        }
    }

    @Throws(IOException::class)
    fun open() {
        cardService.open()
        initializeMCard(ATR, callback)
        open = true
    }

    @Throws(IOException::class)
    override fun close() {
        if (open) {
            open = false
            finalizeMCard()
            cardService.close()
        }
        // Runs even if open() never succeeded, so every close() releases the native handle.
        finalize()
    }

    protected fun finalize() {
        ctx = deallocateMCard(ctx)
    }

    private external fun allocateMCard(): Long
    private external fun deallocateMCard(ctx: Long): Long
    private external fun initializeMCard(atr: ByteArray, callback: ApduCallback)
    private external fun finalizeMCard()

    public external fun initialAuth(can: String): CardState
    public external fun pinAuth(pin: String)
    public external fun unblock(puk: String)
    public external fun signSign(message: ByteArray): ByteArray
    public external fun signAuth(message: ByteArray): ByteArray
    public external fun readIcao(): Icao
    public external fun readAuthCertificate(): Certificate
    public external fun readSignCertificate(): Certificate
}
