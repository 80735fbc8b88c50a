@file:JvmName("McardUriDecoderKt")

package lt.belbevio.android.mcard.signing.qr

/**
 * Hosts that decode accepts, and the hosts of the URLs it builds.
 */
internal val KNOWN_AUTHORITIES = listOf("portal.example", "portal-test.example")
