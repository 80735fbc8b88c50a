/*
 * Certificate level; declaration order gives ADVANCED ordinal 0 and QUALIFIED ordinal 1.
 */
package lt.belbevio.mcard.common.api.models

enum class CertificateLevel {
    ADVANCED,
    QUALIFIED
}
