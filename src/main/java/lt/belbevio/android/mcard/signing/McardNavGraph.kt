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

/**
 * Builds the app's navigation graph. Each destination picks its slide direction from the route it
 * comes from or goes to, so a move and its reverse animate in opposite directions.
 */
@Composable
fun McardNavGraph(
    navController: NavHostController,
    navigationActions: McardNavigationActions,
    navigateToQrScanFlow: Flow<Unit>,
    unblockPinFlow: Flow<Unit>,
    modifier: Modifier = Modifier
) {
    // The route strings below are compared by exact text in the transition lambdas, query template
    // included. If a route is renamed or its arguments change, those comparisons quietly fall
    // through to the other branch.
    NavHost(
        navController = navController,
        startDestination = "main",
        modifier = modifier
    ) {
        // Returning null for about_route falls back to the NavHost default transition. That
        // matches about_route, which declares no transitions of its own.
        composable(
            route = "main",
            enterTransition = {
                if (initialState.destination.route == "error_route") {
                    // An offset of it is the full width, so the screen enters from the right. An
                    // offset of -it enters from the left, as when an earlier screen reappears.
                    slideInHorizontally(initialOffsetX = { it }) // Back from error screen
                } else if (initialState.destination.route != "about_route") {
                    slideInHorizontally(initialOffsetX = { -it }) // Forward navigation
                } else null
            },
            exitTransition = {
                if (targetState.destination.route != "about_route") {
                    slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                } else null
            }
        ) {
            mainScreen(navigationActions, navigateToQrScanFlow, unblockPinFlow, it)
        }
        composable(
            route = "qr_capture",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            qrCaptureScreen(navigationActions, navController, it)
        }
        composable(
            route = "download",
            deepLinks = listOf(
                navDeepLink {
                    // The .* wildcard accepts any URI with the mcard scheme, whatever its host or
                    // path.
                    uriPattern = "mcard://.*"
                },
                navDeepLink {
                    // Each https pattern accepts exactly one path segment after authentication/ or
                    // signing/, bound to the id placeholder. Test and production hosts share the
                    // download destination.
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
                if (initialState.destination.route != "error_route")
                    slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            downloadScreen(navigationActions, navController, it)
        }
        composable(
            route = "confirmation",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            confirmationScreen(navigationActions, navController, it)
        }
        composable(
            route = "pin_entry?triesLeft={triesLeft}",
            arguments =
                listOf(navArgument("triesLeft") {
                    // With a null default the route can be opened as plain pin_entry with no
                    // query. A string type is used here because the value must be nullable.
                    defaultValue = null
                    type = NavType.StringType
                    nullable = true
                }),
            enterTransition = {
                if (initialState.destination.route != "signing_route") slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from signing screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            pinEntryScreen(navigationActions, navController, it)
        }
        // Leaving for the PIN entry slides out to the right so the return reads as going back.
        // That route only matches when given as its full template.
        composable(
            route = "signing_route",
            enterTransition = {
                if (initialState.destination.route != "error_route") slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = {
                if (targetState.destination.route != "pin_entry?triesLeft={triesLeft}") slideOutHorizontally(targetOffsetX = { -it })
                else slideOutHorizontally(targetOffsetX = { it }) // Back navigation
            }
        ) {
            signingScreen(navigationActions, navController, it)
        }
        composable(
            route = "upload_route",
            enterTransition = {
                if (initialState.destination.route != "error_route") slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            uploadScreen(navigationActions, navController, it)
        }
        // Screens reached from here slide in from the left when coming back from error_route. This
        // exit therefore slides the opposite way, except when returning to main.
        composable(
            route = "error_route",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == "main") {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                }
            }
        ) {
            errorScreen(navController, navigationActions, it)
        }
        composable(
            route = "can_entry?incorrectCan={incorrectCan}",
            arguments = listOf(
                navArgument("incorrectCan") {
                    // A false default makes this a boolean argument, so plain can_entry opens with
                    // incorrectCan false.
                    defaultValue = false
                }
            ),
            enterTransition = {
                if (initialState.destination.route == "certificate_registration_route") {
                    slideInHorizontally(initialOffsetX = { -it }) // Back from cert. reg. screen
                } else {
                    slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                }
            },
            exitTransition = {
                if (targetState.destination.route == "main") {
                    slideOutHorizontally(targetOffsetX = { it }) // Forward navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                }
            }
        ) {
            canEntryScreen(navController, navigationActions, it)
        }
        composable(
            route = "certificate_registration_route",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == "main" || targetState.destination.route == "can_entry?incorrectCan={incorrectCan}") {
                    slideOutHorizontally(targetOffsetX = { it }) // Forward navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                }
            }
        ) {
            certificateRegistrationScreen(navigationActions, navController, it)
        }
        composable(
            route = "card_registration_route",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == "main") {
                    slideOutHorizontally(targetOffsetX = { -it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                }
            }
        ) {
            cardRegistrationScreen(navigationActions, navController, it)
        }
        // No transitions are declared, so entering and leaving use the NavHost defaults.
        composable(route = "about_route") {
            aboutScreen(navigationActions, it)
        }
        composable(route = "license_route") {
            LicenseScreen(
                libLicenses = libraryLicenses,
                notLibCopyrightNotices = notLibraryNotices
            )
        }
        composable(
            route = "can_help_route",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) }, // Forward navigation
            exitTransition = {
                if (targetState.destination.route == "main") {
                    slideOutHorizontally(targetOffsetX = { it }) // Back navigation
                } else {
                    slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                }
            }
        ) {
            canHelpScreen(navigationActions, navController, it)
        }
        composable(
            route = "puk_entry_route?triesLeft={triesLeft}",
            arguments = listOf(navArgument("triesLeft") {
                // This follows the same rule as pin_entry: nullable string, null when no query is
                // given.
                defaultValue = null
                type = NavType.StringType
                nullable = true
            }),
            enterTransition = {
                if (initialState.destination.route != "pin_unblock_route") slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from pin unblock screen
            },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) } // Forward navigation
        ) {
            pukEntryScreen(navigationActions, navController, it)
        }
        composable(
            route = "pin_unblock_route",
            enterTransition = {
                if (initialState.destination.route != "error_route") slideInHorizontally(initialOffsetX = { it }) // Forward navigation
                else slideInHorizontally(initialOffsetX = { -it }) // Back from error screen
            },
            exitTransition = {
                if (targetState.destination.route != "puk_entry_route?triesLeft={triesLeft}") slideOutHorizontally(targetOffsetX = { -it }) // Forward navigation
                else slideOutHorizontally(targetOffsetX = { it }) // Back navigation
            }
        ) {
            pinUnblockScreen(navigationActions, navController, it)
        }
    }
}
