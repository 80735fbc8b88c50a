/*
 * Adapts an NFC IsoDep tag link to CardService. The open method connects, transmit sends one raw
 * command APDU and returns the card's reply bytes, and close ends the link, so open must come
 * before transmit.
 */
package lt.belbevio.android.mcard.signing.nfc

import android.nfc.Tag
import android.nfc.tech.IsoDep
import java.io.IOException
import lt.belbevio.android.mcard.services.CardService

class IsoDepCardService(tag: Tag) : CardService {

    private val isoDep = IsoDep.get(tag).also {
        // The timeout is in milliseconds, so each transceive may wait up to 12 seconds before
        // failing with an IOException.
        it.timeout = 12_000
    }

    @Throws(IOException::class)
    override fun close() {
        isoDep.close()
    }

    @Throws(IOException::class)
    override fun open() {
        isoDep.connect()
    }

    @Throws(IOException::class)
    override fun transmit(commandApdu: ByteArray): ByteArray {
        return isoDep.transceive(commandApdu)
    }

}
