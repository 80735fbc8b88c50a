/*
 * Holds the remaining PIN and PUK try counts, as returned by initialAuth.
 */
package lt.belbevio.android.mcard.beans

class CardState(val pinTries: Int, val pukTries: Int)
