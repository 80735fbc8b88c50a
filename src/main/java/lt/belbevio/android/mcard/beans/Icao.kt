/*
 * Bundles what readIcao returns: the MRZ and security object are required, and the other groups
 * are nullable.
 */
package lt.belbevio.android.mcard.beans

data class Icao(
    val mrz: Mrz,
    val face: Face?,
    val personalDetails: PersonalDetails?,
    val documentDetails: DocumentDetails?,
    val documentSecurityObject: DocumentSecurityObject
)
