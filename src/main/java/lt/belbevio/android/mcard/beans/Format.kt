/*
 * The three image encodings a Face's data can use.
 */
package lt.belbevio.android.mcard.beans

enum class Format {
    JPG, JP2, WSQ
}
