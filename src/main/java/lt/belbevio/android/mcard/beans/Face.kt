/*
 * Data group tagged 0x02 that holds image bytes and their Format.
 */
package lt.belbevio.android.mcard.beans

class Face(val data: ByteArray, val format: Format, raw: ByteArray) : DataGroup(0x02, raw)
