/*
 * Turns a card registration into a stored Card and saves it. invoke needs both certificates to be
 * present and parses each with parseCertificate before the single save. parseCertificate decodes
 * the bytes as X.509 via extractCertificate and reads given name and surname from the subject via
 * extractAttribute. It also turns notAfter into a local date and keeps the original bytes next to
 * the parsed fields. Any parsing failure propagates from invoke before the save, so the repository
 * is left untouched.
 */
package lt.belbevio.android.mcard.signing.usecases

import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.models.Certificate
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import lt.belbevio.mcard.common.domain.cardregistration.models.CardRegistration
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1String
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle

class SaveCardUseCase(
    private val cardRepository: CardRepository
) {
    @Throws(CertificateException::class)
    suspend operator fun invoke(cardRegistration: CardRegistration) {
        // error throws IllegalStateException when either certificate is missing, before any
        // parsing.
        val advancedCertificate = cardRegistration.advancedCertificate
            ?: error("Advanced certificate is null")
        val qualifiedCertificate = cardRegistration.qualifiedCertificate
            ?: error("Qualified certificate is null")
        val card = Card(
            can = cardRegistration.can,
            advancedCertificate = parseCertificate(advancedCertificate),
            qualifiedCertificate = parseCertificate(qualifiedCertificate),
        )

        cardRepository.save(card)
    }

    private fun parseCertificate(data: ByteArray): Certificate {
        val certificateX509 = extractCertificate(data)
        val principal = certificateX509.subjectX500Principal
        val firstName = extractAttribute(principal, BCStyle.GIVENNAME)
        val lastName = extractAttribute(principal, BCStyle.SURNAME)
        // The date uses the device's current time zone, so devices in different zones can show a
        // different expiry day for the same certificate.
        val expirationDate = Instant.fromEpochMilliseconds(certificateX509.notAfter.time)
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date

        // The serial number is converted to an upper-case HEX string
        val serialNumber = certificateX509.serialNumber
            .toString(16)
            .uppercase()

        // The serial is hex without leading zeros, so a serial of 255 is stored as FF.
        return Certificate(
            firstName = firstName,
            lastName = lastName,
            expiryDate = expirationDate,
            serialNumber = serialNumber,
            data = data,
        )
    }

    /**
     * Malformed bytes make generateCertificate throw CertificateException; a non-X.509 result
     * fails the cast.
     */
    private fun extractCertificate(data: ByteArray) =
        CertificateFactory.getInstance("X509")
            .generateCertificate(ByteArrayInputStream(data))
            .let { it as X509Certificate }

    /**
     * The principal's RFC 2253 name is reparsed as an X500Name. The first value found for the OID
     * across all RDNs is returned. A certificate lacking a given name or surname throws
     * IllegalArgumentException naming the OID.
     */
    private fun extractAttribute(principal: X500Principal, oid: ASN1ObjectIdentifier) =
        X500Name(principal.name).rdNs.firstNotNullOfOrNull { rdn ->
            rdn.typesAndValues.find { it.type == oid }?.let { (it.value as ASN1String).string }
        } ?: throw IllegalArgumentException("Cannot find ${oid.id}")
}
