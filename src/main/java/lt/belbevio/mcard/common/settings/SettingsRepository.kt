/*
 * Boolean key-value storage contract, where get falls back to a caller-supplied default.
 */
package lt.belbevio.mcard.common.settings

interface SettingsRepository {

    fun save(key: String, value: Boolean)

    fun get(key: String, defaultValue: Boolean): Boolean

}
