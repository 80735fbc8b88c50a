/*
 * Stores cards, each with its two certificates, in a SQLDelight database and turns rows back into
 * domain cards. Every suspend method switches to the injected dispatcher. Save and delete group
 * their statements into one transaction through the shared queries object. Save writes both
 * certificate rows first and reads back each new row id, then writes the card row that points at
 * them. The blocking variants run the suspend ones on the calling thread.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDate
import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.models.Certificate
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema

class SqlDelightCardRepository @JvmOverloads constructor(
    sqlDriver: SqlDriver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : CardRepository {
    private val database = MCardDatabase(
        sqlDriver,
        CertificateEntityAdapter = CertificateEntity.Adapter(
            // Expiry dates are stored as their string form.
            expiryDateAdapter = object : ColumnAdapter<LocalDate, String> {
                // LocalDate.toString yields the ISO year-month-day text, which LocalDate.parse
                // reads back unchanged.
                override fun encode(value: LocalDate): String = value.toString()

                // A stored string that is not in that form makes parse throw while rows are read.
                override fun decode(databaseValue: String): LocalDate =
                    LocalDate.parse(databaseValue)
            }
        )
    )
    /**
     * The same queries object backs the direct reads and the receiver of every transaction block.
     */
    private val queries = database.mCardQueries

    /**
     * If any insert fails, the transaction rolls back all three, so no certificate rows are left
     * without their card.
     */
    override suspend fun save(card: Card): Unit = withContext(dispatcher) {
        transaction {
            // Each last-row-id read must follow its own insert immediately; swapping the order
            // would also swap which id the card row gets for each certificate.
            val advancedCertificateId = saveCertificate(certificate = card.advancedCertificate)
            val qualifiedCertificateId = saveCertificate(certificate = card.qualifiedCertificate)
            insertCard(
                CardEntity(
                    id = 0L,
                    can = card.can,
                    advancedCertificateId = advancedCertificateId,
                    qualifiedCertificateId = qualifiedCertificateId,
                )
            )
        }
    }

    /**
     * The mapper gets one flat row per card and splits its columns into the card and its two
     * certificates.
     */
    override suspend fun getAll(): List<Card> = withContext(dispatcher) {
        queries.selectCards(mapper = { id, can, advancedCertificateId, advancedCertificateFirstName,
                               advancedCertificateLastName, advancedCertificateExpiryDate,
                               advancedCertificateSerialNumber, advancedCertificateData,
                               qualifiedCertificateId, qualifiedCertificateFirstName,
                               qualifiedCertificateLastName, qualifiedCertificateExpiryDate,
                               qualifiedCertificateSerialNumber, qualifiedCertificateData ->
            Card(
                id = id,
                can = can,
                advancedCertificate = Certificate(
                    id = advancedCertificateId,
                    firstName = advancedCertificateFirstName,
                    lastName = advancedCertificateLastName,
                    expiryDate = advancedCertificateExpiryDate,
                    serialNumber = advancedCertificateSerialNumber,
                    data = advancedCertificateData,
                ),
                qualifiedCertificate = Certificate(
                    id = qualifiedCertificateId,
                    firstName = qualifiedCertificateFirstName,
                    lastName = qualifiedCertificateLastName,
                    expiryDate = qualifiedCertificateExpiryDate,
                    serialNumber = qualifiedCertificateSerialNumber,
                    data = qualifiedCertificateData,
                )
            )
        }).executeAsList()
    }

    /**
     * Uses the ids carried by the card and both certificates, so the card should come from getAll
     * rather than be freshly built.
     */
    override suspend fun delete(card: Card): Unit = withContext(dispatcher) {
        transaction {
            deleteCard(card.id)
            deleteCertificate(card.advancedCertificate.id)
            deleteCertificate(card.qualifiedCertificate.id)
        }
    }

    /**
     * runBlocking blocks the caller until save finishes and throws InterruptedException if that
     * thread is interrupted.
     */
    @Throws(InterruptedException::class)
    override fun saveBlocking(card: Card): Unit = runBlocking { save(card = card) }

    @Throws(InterruptedException::class)
    override fun getAllBlocking(): List<Card> = runBlocking { getAll() }

    @Throws(InterruptedException::class)
    override fun deleteBlocking(card: Card): Unit = runBlocking { delete(card = card) }

    private fun transaction(work: MCardQueries.() -> Unit) {
        // With noEnclosing false, the call joins an outer transaction if one is already open
        // instead of failing.
        database.transaction(noEnclosing = false) {
            queries.work()
        }
    }

    // Inserts the certificate and returns the row id it was given.
    private fun MCardQueries.saveCertificate(certificate: Certificate): Long {
        insertCertificate(
            CertificateEntity(
                id = 0L,
                firstName = certificate.firstName,
                lastName = certificate.lastName,
                expiryDate = certificate.expiryDate,
                serialNumber = certificate.serialNumber,
                data_ = certificate.data,
            )
        )

        // Runs inside the caller's transaction, right after the insert above, so it reads that
        // insert's id.
        return queries.selectLastInsertedRowId().executeAsOne()
    }
}

const val DB_NAME = "mcard.db"
/**
 * Schema for creating the database file named by DB_NAME.
 */
val SCHEMA: SqlSchema<QueryResult.Value<Unit>> = MCardDatabase.Schema
