package lt.belbevio.android.mcard.signing

import android.os.Bundle
import androidx.navigation.NavHostController

/**
 * Each action is a lambda value so screens can take it as a plain callback. Flow routes pop back
 * to "main", keeping it, before pushing, so Back from any step returns to main and flow screens
 * never pile up.
 */
class McardNavigationActions(navHostController: NavHostController) {

    val toQr: () -> Unit = {
        navHostController.navigate("qr_capture") {
            popUpTo("main")
        }
    }

    val toDownload: () -> Unit = {
        navHostController.navigate("download") {
            popUpTo("main")
        }
    }

    val toConfirmation: () -> Unit = {
        navHostController.navigate("confirmation") {
            popUpTo("main")
        }
    }

    /**
     * The flag becomes the query value, e.g. true gives "can_entry?incorrectCan=true".
     */
    val toCanEntry: (Boolean) -> Unit = { incorrect ->
        navHostController.navigate("can_entry?incorrectCan={incorrectCan}".replace("{incorrectCan}", incorrect.toString())) {
            popUpTo("main")
        }
    }

    val toUpload: () -> Unit = {
        navHostController.navigate("upload_route") {
            popUpTo("main")
        }
    }

    val toSigning: () -> Unit = {
        navHostController.navigate("signing_route") {
            popUpTo("main")
        }
    }

    /**
     * A count of 3 gives "pin_entry?triesLeft=3"; null gives plain "pin_entry", so the destination
     * must accept the argument as optional.
     */
    val toPinEntry: (Int?) -> Unit = { tries ->
        if (tries == null) {
            // Without a count the optional argument is dropped from the route
            navHostController.navigate(
                "pin_entry?triesLeft={triesLeft}".replace(
                    "?triesLeft={triesLeft}",
                    ""
                )
            ) {
                popUpTo("main")
            }
        } else {
            navHostController.navigate(
                "pin_entry?triesLeft={triesLeft}".replace(
                    "{triesLeft}",
                    tries.toString()
                )
            ) {
                popUpTo("main")
            }
        }
    }

    val toPinUnblock: () -> Unit = {
        navHostController.navigate("pin_unblock_route") {
            popUpTo("main")
        }
    }

    val toCanHelp: () -> Unit = {
        navHostController.navigate("can_help_route") {
            popUpTo("main")
        }
    }

    val toCardRegistration: () -> Unit = {
        navHostController.navigate("card_registration_route") {
            popUpTo("main")
        }
    }


    val toCertificateRegistration: () -> Unit = {
        navHostController.navigate("certificate_registration_route") {
            popUpTo("main")
        }
    }

    /**
     * Built like toPinEntry, e.g. 2 gives "puk_entry_route?triesLeft=2".
     */
    val toPukEntry: (Int?) -> Unit = { tries ->
        if (tries == null) {
            // Without a count the optional argument is dropped from the route
            navHostController.navigate(
                "puk_entry_route?triesLeft={triesLeft}".replace(
                    "?triesLeft={triesLeft}",
                    ""
                )
            ) {
                popUpTo("main")
            }
        } else {
            navHostController.navigate(
                "puk_entry_route?triesLeft={triesLeft}".replace(
                    "{triesLeft}",
                    tries.toString()
                )
            ) {
                popUpTo("main")
            }
        }
    }

    /**
     * Without popUpTo, about and license stack on the current screen, so Back returns there.
     */
    val toAbout: () -> Unit = {
        navHostController.navigate("about_route")
    }

    val toLicense: () -> Unit = {
        navHostController.navigate("license_route")
    }

    /**
     * The error screen also stacks above the failing screen. If the route does not match, the
     * fallback opens it without the exception argument.
     */
    val toError: (Exception) -> Unit = { exception ->
        val arguments = Bundle()
        arguments.putSerializable("exception", exception)

        // Navigating by destination id lets the exception be passed as a Bundle argument
        val deepLinkMatch =
            navHostController.graph.matchRouteComprehensive(
                "error_route",
                true,
                true,
                navHostController.graph
            )
        if (deepLinkMatch != null) {
            navHostController.navigate(deepLinkMatch.destination.id, arguments)
        } else {
            navHostController.navigate("error_route")
        }
    }

    /**
     * The inclusive pop removes the old "main" too, leaving a single fresh main entry.
     */
    val toMain: () -> Unit = {
        navHostController.navigate("main") {
            popUpTo("main") {
                inclusive = true
            }
        }
    }
}
