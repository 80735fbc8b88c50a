/*
 * A byte-level card link: open it, exchange command APDUs for response bytes with transmit, then
 * close it; each step may throw IOException.
 */
package lt.belbevio.android.mcard.services

import java.io.IOException

interface CardService {
    @Throws(IOException::class)
    fun open()
    @Throws(IOException::class)
    fun close()
    @Throws(IOException::class)
    fun transmit(commandApdu: ByteArray): ByteArray
}
