/*
 * Route strings for the navigation graph; three of them carry a query argument in braces that
 * callers replace when navigating.
 */
package lt.belbevio.android.mcard.signing

object McardDestinations {
	const val MAIN_ROUTE = "main"

	const val SIGNING_ROUTE = "signing_route"

	const val QR_ROUTE = "qr_capture"

	const val PIN_UNBLOCK_ROUTE = "pin_unblock_route"

	/**
	 * Callers replace the placeholder, e.g. can_entry?incorrectCan=true.
	 */
	const val CAN_ENTRY_ROUTE = "can_entry?incorrectCan={incorrectCan}"

	/**
	 * Callers put the remaining attempts in place of the placeholder, e.g. pin_entry?triesLeft=2.
	 */
	const val PIN_ENTRY_ROUTE = "pin_entry?triesLeft={triesLeft}"

	/**
	 * Same argument pattern as the PIN route, e.g. puk_entry_route?triesLeft=1.
	 */
	const val PUK_ENTRY_ROUTE = "puk_entry_route?triesLeft={triesLeft}"

	const val CARD_REGISTRATION_ROUTE = "card_registration_route"

	const val CERTIFICATE_REGISTRATION_ROUTE = "certificate_registration_route"

	const val CAN_HELP_ROUTE = "can_help_route"

	const val ERROR_ROUTE = "error_route"

	const val CONFIRMATION_ROUTE = "confirmation"

	const val DOWNLOAD_ROUTE = "download"

	const val UPLOAD_ROUTE = "upload_route"

	const val LICENSE_ROUTE = "license_route"

	const val ABOUT_ROUTE = "about_route"
}
