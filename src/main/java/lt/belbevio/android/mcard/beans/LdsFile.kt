/*
 * Base for parsed card files; it keeps the raw bytes each file was built from.
 */
package lt.belbevio.android.mcard.beans

abstract class LdsFile(val raw: ByteArray)
