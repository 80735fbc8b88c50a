/*
 * Implements CardService over an Android IsoDep tag by delegating open, transmit and close to
 * connect, transceive and close, so open must come before transmit.
 */
package lt.belbevio.android.mcard.services

import android.nfc.tech.IsoDep
import java.io.IOException

open class IsoDepCardService(private val isoDep: IsoDep) : CardService {
    @Throws(IOException::class)
    override fun open() {
        isoDep.connect()
    }

    @Throws(IOException::class)
    override fun close() {
        isoDep.close()
    }

    @Throws(IOException::class)
    override fun transmit(commandApdu: ByteArray): ByteArray = isoDep.transceive(commandApdu)
}
