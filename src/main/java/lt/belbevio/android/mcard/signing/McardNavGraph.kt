/*
 * Registers the app's screens as routes in one Compose navigation host that starts at the main
 * route, and gives each route horizontal slide animations. Each enter lambda looks at initialState
 * and each exit lambda looks at targetState. The slide direction therefore depends on which pair
 * of routes is involved, not on whether the move is a push or a pop. The download route also
 * accepts deep links, and the PIN, PUK and CAN entry routes declare optional arguments. Most
 * screen content comes from builder functions that receive the shared navigation actions, the
 * controller in most cases, and the current back stack entry.
 */
package lt.belbevio.android.mcard.signing

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import kotlinx.coroutines.flow.Flow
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
 * Both flows go only to the main route, so only the main screen's builder receives them; the
 * controller passed in here is the one this host drives and the one handed on to most screens.
 */
@Composable
fun McardNavGraph(
    navController: NavHostController,
    navigationActions: McardNavigationActions,
    navigateToQrScanFlow: Flow<Unit>,
    unblockPinFlow: Flow<Unit>,
    modifier: Modifier = Modifier
) {
    // Because startDestination is MAIN_ROUTE, main sits at the bottom of the back stack on a
    // normal launch; navigating to a route string that is not registered below fails.
    NavHost(
        navController = navController,
        startDestination = MAIN_ROUTE,
        modifier = modifier
    ) {
        // Entering from the error route slides in from the right, entering from about returns
        // null, and any other origin slides in from the left; leaving toward about also returns
        // null. A null transition makes the NavHost use its own default, so moves between main and
        // about do not slide. For example, popping from QR back to main makes initialState QR, so
        // main enters with offset -width.
        composable(
            route = MAIN_ROUTE,
            enterTransition = {
                if (initialState.destination.route == ERROR_ROUTE) {
                    // The error check must stay ahead of the about check, because ERROR_ROUTE also
                    // differs from ABOUT_ROUTE and would otherwise get the left-hand slide.
                    slideInHorizontally(initialOffsetX = { it }) // Back from error screen
                } else if (initialState.destination.route != ABOUT_ROUTE) {
                    slideInHorizontally(initialOffsetX = { -it }) // Forward navigation
                } else null
            },
            exitTransition = {
                if (targetState.destination.route != ABOUT_ROUTE) {
                    slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                } else null
            }
        ) {
            // The back stack entry gives the screen its own lifecycle and state scope.
            mainScreen(navigationActions, navigateToQrScanFlow, unblockPinFlow, it)
        }
        // QR always enters from the right and exits to the left, whatever the neighbouring route.
        composable(
            route = QR_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            qrCaptureScreen(navigationActions, navController, it)
        }
        // Besides in-app navigation, this route can be reached through five deep link patterns; an
        // intent that matches one opens this destination with any captured values in the entry's
        // arguments.
        composable(
            route = DOWNLOAD_ROUTE,
            deepLinks = listOf(
                navDeepLink {
                    // In a uriPattern, .* acts as a wildcard, so any URI with this scheme matches
                    // whatever follows it.
                    uriPattern = "mcard://.*"
                },
                navDeepLink {
                    // {id} captures one path segment under the name id; the later patterns repeat
                    // this shape for the signing path and for the second host.
                    uriPattern = "https://portal-test.example/authentication/{id}"
                },
                navDeepLink {
                    uriPattern = "https://portal-test.example/signing/{id}"
                },
                navDeepLink {
                    uriPattern = "https://portal.example/authentication/{id}"
                },
                navDeepLink {
                    uriPattern = "https://portal.example/signing/{id}"
                }
            ),
            enterTransition = {
                if (initialState.destination.route != ERROR_ROUTE)
                    slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            downloadScreen(navigationActions, navController, it)
        }
        composable(
            route = CONFIRMATION_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            confirmationScreen(navigationActions, navController, it)
        }
        // triesLeft is a nullable string that defaults to null, so it may be omitted. The screen
        // then sees null instead of a count. Entering from signing slides in from the left, which
        // pairs with signing's right-hand exit toward this route.
        composable(
            route = PIN_ENTRY_ROUTE,
            arguments =
                listOf(navArgument("triesLeft") {
                    defaultValue = null
                    type = NavType.StringType
                    nullable = true
                }),
            enterTransition = {
                if (initialState.destination.route != SIGNING_ROUTE) slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from signing screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            pinEntryScreen(navigationActions, navController, it)
        }
        // Leaving toward PIN entry exits to the right while PIN entry enters from the left;
        // leaving toward any other target exits to the left.
        composable(
            route = SIGNING_ROUTE,
            enterTransition = {
                if (initialState.destination.route != ERROR_ROUTE) slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = {
                if (targetState.destination.route != PIN_ENTRY_ROUTE) slideOutHorizontally(targetOffsetX = { -it })
                else slideOutHorizontally(targetOffsetX = { it }) // Back navigation
            }
        ) {
            signingScreen(navigationActions, navController, it)
        }
        // Upload chooses its entry the same way as download: from the error route it slides in
        // from the left, otherwise from the right.
        composable(
            route = UPLOAD_ROUTE,
            enterTransition = {
                if (initialState.destination.route != ERROR_ROUTE) slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            uploadScreen(navigationActions, navController, it)
        }
        // On leaving, this screen exits to the left only when the target is main, which pairs with
        // main's right-hand entry from error. Any other target exits to the right, matching the
        // left-hand entries that download, signing, upload and PIN unblock use when they come from
        // error.
        composable(
            route = ERROR_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == MAIN_ROUTE) {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                }
            }
        ) {
            errorScreen(navController, navigationActions, it)
        }
        // incorrectCan has no explicit type, so Navigation infers a boolean from the false
        // default; when it is omitted, the screen reads false.
        composable(
            route = CAN_ENTRY_ROUTE,
            arguments = listOf(
                navArgument("incorrectCan") {
                    defaultValue = false
                }
            ),
            enterTransition = {
                if (initialState.destination.route == CERTIFICATE_REGISTRATION_ROUTE) {
                    // This pairs with certificate registration's right-hand exit toward this
                    // route, so both screens move the same way.
                    slideInHorizontally(initialOffsetX = { -it }) // Back from cert. reg. screen
                } else {
                    slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                }
            },
            exitTransition = {
                if (targetState.destination.route == MAIN_ROUTE) {
                    // Leaving for main sends this screen off to the right; every other target
                    // sends it off to the left.
                    slideOutHorizontally(targetOffsetX = { it }) // Forward navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                }
            }
        ) {
            canEntryScreen(navController, navigationActions, it)
        }
        // Leaving for main or CAN entry exits to the right; any other target exits to the left.
        composable(
            route = CERTIFICATE_REGISTRATION_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == MAIN_ROUTE || targetState.destination.route == CAN_ENTRY_ROUTE) {
                    slideOutHorizontally(targetOffsetX = { it }) // Forward navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                }
            }
        ) {
            certificateRegistrationScreen(navigationActions, navController, it)
        }
        // Card registration exits to the left only when going to main and to the right otherwise,
        // the same split as the error route.
        composable(
            route = CARD_REGISTRATION_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == MAIN_ROUTE) {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                }
            }
        ) {
            cardRegistrationScreen(navigationActions, navController, it)
        }
        // About and license set no transitions, so they use the NavHost defaults, consistent with
        // main returning null for moves to and from about.
        composable(route = ABOUT_ROUTE) {
            aboutScreen(navigationActions, it)
        }
        // This is the only route whose content gets neither the navigation actions nor the back
        // stack entry; the two license collections are passed as they are.
        composable(route = LICENSE_ROUTE) {
            LicenseScreen(
                libLicenses = libraryLicenses,
                notLibCopyrightNotices = notLibraryNotices
            )
        }
        // CAN help exits to the right toward main and to the left toward anything else, the
        // reverse of card registration's split.
        composable(
            route = CAN_HELP_ROUTE,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == MAIN_ROUTE) {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                }
            }
        ) {
            canHelpScreen(navigationActions, navController, it)
        }
        // PUK entry takes the same optional triesLeft string as PIN entry. Entering from PIN
        // unblock slides in from the left, paired with PIN unblock's right-hand exit toward this
        // route.
        composable(
            route = PUK_ENTRY_ROUTE,
            arguments = listOf(navArgument("triesLeft") {
                defaultValue = null
                type = NavType.StringType
                nullable = true
            }),
            enterTransition = {
                if (initialState.destination.route != PIN_UNBLOCK_ROUTE) slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from pin unblock screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            pukEntryScreen(navigationActions, navController, it)
        }
        // PIN unblock follows the same pattern as signing. Coming from the error route, it enters
        // from the left. Its exit to PUK entry goes to the right, and any other exit goes to the
        // left.
        composable(
            route = PIN_UNBLOCK_ROUTE,
            enterTransition = {
                if (initialState.destination.route != ERROR_ROUTE) slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = {
                if (targetState.destination.route != PUK_ENTRY_ROUTE) slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                else slideOutHorizontally(targetOffsetX = { it }) // Back navigation
            }
        ) {
            pinUnblockScreen(navigationActions, navController, it)
        }
    }
}
