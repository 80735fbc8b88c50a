/*
 * LDS file with no data-group tag. It holds the digest algorithm, a hash per data-group number,
 * the signer certificate, the signed content and the signature.
 */
package lt.belbevio.android.mcard.beans

class DocumentSecurityObject(
    val digestAlgorithm: String,
    val dataGroupHashes: Map<Int, ByteArray>,
    val digestEncryptionAlgorithm: String,
    val documentSignerCertificate: ByteArray,
    val eContent: ByteArray,
    val encryptedDigest: ByteArray,
    raw: ByteArray
) : LdsFile(raw)
