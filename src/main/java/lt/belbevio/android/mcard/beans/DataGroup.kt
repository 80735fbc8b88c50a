/*
 * Base for LDS files that carry a numeric data-group tag.
 */
package lt.belbevio.android.mcard.beans

abstract class DataGroup(val tag: Int, raw: ByteArray) : LdsFile(raw)
