/*
 * Stores and reads Boolean flags through a multiplatform Settings instance held by each repository
 * object, returning defaultValue for absent keys.
 */
package lt.belbevio.mcard.common.settings

import com.russhwolf.settings.Settings

class KMMSettingsRepository  : SettingsRepository {

    private val settings = Settings()

    override fun save(key: String, value: Boolean) {
        settings.putBoolean(key, value)
    }

    override fun get(key: String, defaultValue: Boolean): Boolean {
        return settings.getBoolean(key, defaultValue)
    }
}
