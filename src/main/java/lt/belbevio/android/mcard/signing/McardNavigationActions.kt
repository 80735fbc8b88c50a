/*
 * Turns the app's screen changes into ready-made lambdas around one NavHostController, so
 * composables receive plain callbacks instead of the controller. Most lambdas pop back to the main
 * route before pushing their target. About and license push on top of the current screen, error
 * navigates by destination id with a Bundle when it finds a match, and main replaces itself.
 */
package lt.belbevio.android.mcard.signing

import android.os.Bundle
import androidx.navigation.NavHostController
import lt.belbevio.android.mcard.signing.McardDestinations.ABOUT_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.CAN_ENTRY_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.CAN_HELP_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.CARD_REGISTRATION_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.CERTIFICATE_REGISTRATION_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.CONFIRMATION_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.DOWNLOAD_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.ERROR_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.LICENSE_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.MAIN_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.PIN_ENTRY_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.PIN_UNBLOCK_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.PUK_ENTRY_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.QR_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.SIGNING_ROUTE
import lt.belbevio.android.mcard.signing.McardDestinations.UPLOAD_ROUTE

/**
 * Every lambda closes over the navHostController constructor parameter, so each instance is bound
 * to that one controller.
 */
class McardNavigationActions(navHostController: NavHostController) {

    val toQr: () -> Unit = {
        navHostController.navigate(QR_ROUTE) {
            // popUpTo(MAIN_ROUTE) without inclusive keeps the main entry and removes everything
            // above it, so back from QR returns straight to main. The other flow lambdas repeat
            // this pattern.
            popUpTo(MAIN_ROUTE)
        }
    }

    val toDownload: () -> Unit = {
        navHostController.navigate(DOWNLOAD_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toConfirmation: () -> Unit = {
        navHostController.navigate(CONFIRMATION_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toCanEntry: (Boolean) -> Unit = { incorrect ->
        navHostController.navigate(CAN_ENTRY_ROUTE.replace("{incorrectCan}", incorrect.toString())) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toUpload: () -> Unit = {
        navHostController.navigate(UPLOAD_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toSigning: () -> Unit = {
        navHostController.navigate(SIGNING_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toPinEntry: (Int?) -> Unit = { tries ->
        if (tries == null) {
            // Without a count the optional argument is dropped from the route
            navHostController.navigate(
                PIN_ENTRY_ROUTE.replace(
                    "?triesLeft={triesLeft}",
                    ""
                )
            ) {
                popUpTo(MAIN_ROUTE)
            }
        } else {
            // With a count, only the placeholder is replaced: tries = 2 turns
            // ?triesLeft={triesLeft} into ?triesLeft=2 when the route holds that text.
            navHostController.navigate(
                PIN_ENTRY_ROUTE.replace(
                    "{triesLeft}",
                    tries.toString()
                )
            ) {
                popUpTo(MAIN_ROUTE)
            }
        }
    }

    val toPinUnblock: () -> Unit = {
        navHostController.navigate(PIN_UNBLOCK_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toCanHelp: () -> Unit = {
        navHostController.navigate(CAN_HELP_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    val toCardRegistration: () -> Unit = {
        navHostController.navigate(CARD_REGISTRATION_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }


    val toCertificateRegistration: () -> Unit = {
        navHostController.navigate(CERTIFICATE_REGISTRATION_ROUTE) {
            popUpTo(MAIN_ROUTE)
        }
    }

    /**
     * Uses the same two-branch route building as toPinEntry, applied to the PUK route.
     */
    val toPukEntry: (Int?) -> Unit = { tries ->
        if (tries == null) {
            // Without a count the optional argument is dropped from the route
            navHostController.navigate(
                PUK_ENTRY_ROUTE.replace(
                    "?triesLeft={triesLeft}",
                    ""
                )
            ) {
                popUpTo(MAIN_ROUTE)
            }
        } else {
            navHostController.navigate(
                PUK_ENTRY_ROUTE.replace(
                    "{triesLeft}",
                    tries.toString()
                )
            ) {
                popUpTo(MAIN_ROUTE)
            }
        }
    }

    /**
     * Without popUpTo, about is pushed over whatever is showing, and back returns to that screen.
     * toLicense behaves the same way.
     */
    val toAbout: () -> Unit = {
        navHostController.navigate(ABOUT_ROUTE)
    }

    val toLicense: () -> Unit = {
        navHostController.navigate(LICENSE_ROUTE)
    }

    /**
     * The exception is stored under the key exception via putSerializable, which accepts it
     * because Throwable is Serializable. The error destination has to read that key.
     */
    val toError: (Exception) -> Unit = { exception ->
        val arguments = Bundle()
        arguments.putSerializable("exception", exception)

        // Navigating by destination id lets the exception be passed as a Bundle argument
        val deepLinkMatch =
            navHostController.graph.matchRouteComprehensive(
                ERROR_ROUTE,
                true,
                true,
                navHostController.graph
            )
        if (deepLinkMatch != null) {
            // Navigating by id applies no popUpTo, so the error screen is placed on top of the
            // current stack.
            navHostController.navigate(deepLinkMatch.destination.id, arguments)
        } else {
            // When no destination matches, the route is navigated without the Bundle, so the
            // exception is not passed on.
            navHostController.navigate(ERROR_ROUTE)
        }
    }

    val toMain: () -> Unit = {
        navHostController.navigate(MAIN_ROUTE) {
            // inclusive = true also removes the existing main entry, so the new main replaces it
            // instead of stacking a second copy.
            popUpTo(MAIN_ROUTE) {
                inclusive = true
            }
        }
    }
}
