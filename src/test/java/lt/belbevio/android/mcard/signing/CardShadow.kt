/*
 * Emulates an ID card for Robolectric tests. CardShadow replaces IsoDep's connect and transceive,
 * and the Card object answers every APDU the app sends. Card holds two kinds of state. The test
 * settings (tries, card access, lost APDUs) are restored by reset() before each test. The
 * per-connection flags (CAN and PIN verified, selected file) are cleared by connected() on every
 * tap. PIN and PUK need a verified CAN, and signing needs a verified PIN.
 */
package lt.belbevio.android.mcard.signing

import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Date
import org.bouncycastle.asn1.x500.X500NameBuilder
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep

/**
 * Plays the ID card behind IsoDep: answers the ISO 7816-4 APDUs of native-lib's stand-in from the
 * state of Card.
 */
@Implements(IsoDep::class)
class CardShadow : ShadowIsoDep() {
    @Implementation
    public override fun connect() {
        // super.connect keeps ShadowIsoDep's connected state, and Card.connected then drops
        // whatever the previous tap had verified.
        super.connect()
        Card.connected()
    }

    @Implementation
    public override fun transceive(data: ByteArray): ByteArray = Card.answer(data)
}

/** The card's secrets, tries, certificates and keys; reset() before each test. */
object Card {
    const val FIRST_NAME = "JONAS"
    const val LAST_NAME = "JONAITIS"
    const val CAN = "123456"
    const val PIN = "111222"
    const val PUK = "12345678"
    /** notAfter of both certificates: noon UTC, the same date in every time zone the tests run in. */
    val EXPIRY: Date = Date(1_907_755_200_000L) // 2030-06-15T12:00:00Z

    /**
     * Two 256-bit EC key pairs, generated once because Card is an object. Index 0 belongs to
     * authCertificate and index 1 to signCertificate.
     */
    private val keys = List(2) { KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair() }
    val authCertificate = certificate(keys[0], 0xA1)
    val signCertificate = certificate(keys[1], 0xB2)

    var pinTries = 3
    var pukTries = 3
    var hasCardAccess = true
    /** The next APDUs fail as if the card left the field. */
    var lostApdus = 0

    private var canVerified = false
    private var pinVerified = false
    private var selected: ByteArray? = null
    private var key = 0

    fun reset() {
        pinTries = 3
        pukTries = 3
        hasCardAccess = true
        lostApdus = 0
    }

    fun connected() {
        canVerified = false
        pinVerified = false
        selected = null
    }

    fun answer(apdu: ByteArray): ByteArray {
        // A lost APDU throws before any parsing. Setting lostApdus to 1 fails only the first
        // command after a tap.
        if (lostApdus > 0) {
            lostApdus--
            throw TagLostException()
        }
        // Only short APDUs are read here: CLA is ignored, INS picks the command, and P1 and P2 are
        // its parameters.
        val ins = apdu[1].toInt() and 0xFF
        val p1 = apdu[2].toInt() and 0xFF
        val p2 = apdu[3].toInt() and 0xFF
        // Byte 4 is taken as Lc. A VERIFY carrying a six-digit PIN is 11 bytes long, and its data
        // is bytes 5 to 10.
        val data = if (apdu.size > 5) apdu.copyOfRange(5, 5 + (apdu[4].toInt() and 0xFF)) else ByteArray(0)
        return when (ins) {
            // These are the ISO 7816-4 commands SELECT, READ BINARY, VERIFY, RESET RETRY COUNTER,
            // MANAGE SECURITY ENVIRONMENT and PERFORM SECURITY OPERATION. Any other instruction
            // gets 6D00.
            0xA4 -> select(data.toHex())
            0xB0 -> read((p1 shl 8) or p2)
            0x20 -> verify(p2, String(data))
            0x2C -> resetRetryCounter(String(data))
            // Only the third data byte is kept, as a one-based key number for sign: 1 picks
            // keys[0] and 2 picks keys[1].
            0x22 -> { key = data[2].toInt(); status(0x9000) }
            0x2A -> sign(data)
            else -> status(0x6D00)
        }
    }

    private fun select(fid: String): ByteArray {
        // The whole file is kept as bytes, and later READ BINARY commands are served from them.
        selected = when (fid) {
            "011C" -> if (hasCardAccess) byteArrayOf(0x31, 0x00) else null
            "C001" -> authCertificate.encoded
            "C002" -> signCertificate.encoded
            else -> null
        }
        return status(if (selected == null) 0x6A82 else 0x9000)
    }

    private fun read(offset: Int): ByteArray {
        // Reading with no file selected answers 6986.
        val file = selected ?: return status(0x6986)
        if (offset >= file.size) return status(0x6B00)
        // A read returns at most 256 bytes. On a 600-byte certificate, offset 256 returns bytes
        // 256 to 511, and offset 512 returns the last 88.
        return file.copyOfRange(offset, minOf(file.size, offset + 256)) + status(0x9000)
    }

    private fun verify(reference: Int, secret: String): ByteArray = when (reference) {
        // A wrong CAN answers 6300 and never uses up a try.
        0x02 -> if (secret == CAN) { canVerified = true; status(0x9000) } else status(0x6300)
        // PIN and PUK are refused with 6982 until the CAN has been verified on this connection.
        0x03 -> if (!canVerified) status(0x6982) else check(secret, PIN, pinTries, { pinTries = it }) { pinVerified = true }
        0x04 -> if (!canVerified) status(0x6982) else check(secret, PUK, pukTries, { pukTries = it }) {}
        else -> status(0x6A88)
    }

    /**
     * The PUK is checked alone, and a match restores the PIN's three tries, which
     * unblocksThePinWithThePuk asserts.
     */
    private fun resetRetryCounter(puk: String): ByteArray =
        if (!canVerified) status(0x6982) else check(puk, PUK, pukTries, { pukTries = it }) { pinTries = 3 }

    // An empty secret asks for the tries left; a wrong one uses up a try.
    private fun check(secret: String, expected: String, tries: Int, setTries: (Int) -> Unit, onMatch: () -> Unit): ByteArray = when {
        // A blocked secret answers 6983 before any comparison, so even the right value fails once
        // its tries reach 0.
        tries == 0 -> status(0x6983)
        secret.isEmpty() -> status(0x63C0 or tries)
        // The tries left go in the low nibble: a wrong PIN at 3 tries stores 2 and answers 63C2.
        secret == expected -> { setTries(3); onMatch(); status(0x9000) }
        else -> { setTries(tries - 1); status(0x63C0 or (tries - 1)) }
    }

    private fun sign(hash: ByteArray): ByteArray {
        // Signing is refused with 6982 until the PIN has been verified on this connection.
        if (!pinVerified) return status(0x6982)
        // NONEwithECDSA signs the bytes as given, without hashing them, so the APDU data is the
        // hash itself. The result is a DER-encoded signature.
        val signature = Signature.getInstance("NONEwithECDSA").apply { initSign(keys[key - 1].private); update(hash) }.sign()
        return signature + status(0x9000)
    }

    /**
     * The high byte comes first: 0x63C2 gives 0x63, 0xC2.
     */
    private fun status(sw: Int) = byteArrayOf((sw shr 8).toByte(), sw.toByte())

    /**
     * Uppercase two-digit hex, so that select can match ids such as 011C.
     */
    private fun ByteArray.toHex() = joinToString("") { "%02X".format(it) }

    private fun certificate(pair: KeyPair, serial: Int): X509Certificate {
        // The issuer is the subject itself, so each certificate is self-signed with its own key.
        // CN holds LAST,FIRST.
        val subject = X500NameBuilder(BCStyle.INSTANCE)
            .addRDN(BCStyle.CN, "$LAST_NAME,$FIRST_NAME")
            .addRDN(BCStyle.SURNAME, LAST_NAME)
            .addRDN(BCStyle.GIVENNAME, FIRST_NAME)
            .build()
        // The certificate is valid from the moment Card is initialised until EXPIRY.
        val holder = JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(serial.toLong()), Date(), EXPIRY, subject, pair.public)
            .build(JcaContentSignerBuilder("SHA256withECDSA").build(pair.private))
        return JcaX509CertificateConverter().getCertificate(holder)
    }
}
