/*
 * Pairs a language code string with an Int translation value.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

data class Language(
    val code: String,
    val translation: Int,
)
