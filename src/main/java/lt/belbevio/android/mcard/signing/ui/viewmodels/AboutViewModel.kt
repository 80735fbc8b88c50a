/*
 * Holds the selectable app languages and the current one as Compose state, kept in step with
 * LanguageService.
 */
package lt.belbevio.android.mcard.signing.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import lt.belbevio.android.mcard.signing.R
import lt.belbevio.android.mcard.signing.utils.LanguageService

class AboutViewModel(
    private val languageService: LanguageService,
) : ViewModel() {

    /**
     * Must come before currentLanguage, whose initializer reads this list, because properties
     * initialize in order.
     */
    val supportedLanguages = listOf(
        Language("lt", R.string.lithuanian),
        Language("en", R.string.english)
    )

    var currentLanguage by mutableStateOf(supportedLanguages.currentLanguage())
        private set

    fun onLanguageChange(language: Language) {
        languageService.setLanguage(language.code)
        currentLanguage = supportedLanguages.currentLanguage()
    }

    /**
     * Matches the code stored by the service and falls back to the first entry when no entry
     * matches.
     */
    private fun List<Language>.currentLanguage(): Language =
        this.firstOrNull { it.code == languageService.getLanguage() } ?: supportedLanguages[0]
}
