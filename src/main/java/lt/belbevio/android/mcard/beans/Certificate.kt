package lt.belbevio.android.mcard.beans

/**
 * A certificate read from the card; data holds its DER-encoded bytes.
 */
class Certificate(val data: ByteArray)
