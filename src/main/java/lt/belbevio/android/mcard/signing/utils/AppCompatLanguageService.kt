/*
 * Implements LanguageService over AppCompatDelegate's per-app locale list. It reads the first
 * entry of that list and replaces the whole list when a language is set.
 */
package lt.belbevio.android.mcard.signing.utils

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

class AppCompatLanguageService : LanguageService {

    override fun getLanguage(): String {
        // If no application locale is set, there is no first entry and "lt" is returned.
        return AppCompatDelegate.getApplicationLocales().get(0)?.language ?: "lt"
    }

    override fun setLanguage(language: String) {
        // A tag string becomes the whole new locale list, so any earlier app locales are replaced,
        // not added to.
        val appLocale = LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }
}
