/*
 * String constants usable as keys for Boolean flags.
 */
package lt.belbevio.mcard.common.settings

object Settings {
    const val DB_MIGRATED: String = "DB_MIGRATED"
    const val CAN_HELP_SHOWN: String = "CAN_HELP_SHOWN"

}
