/*
 * Contract for reading and changing the app's language as a language code.
 */
package lt.belbevio.android.mcard.signing.utils

interface LanguageService {
    fun getLanguage(): String

    fun setLanguage(language: String)
}
