/*
 * Tests the card repository under Robolectric, with the repository and SqlDriver taken from Koin's
 * global context. One card with two certificates is saved and read back field by field. Raw row
 * counts then show that each certificate gets its own row and that deleting the card removes both.
 */
package lt.belbevio.mcard.common.persistence.sqldelight

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import lt.belbevio.mcard.common.domain.card.models.Card
import lt.belbevio.mcard.common.domain.card.models.Certificate
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The card repository on Robolectric's SQLite, through the driver of commonAndroidModule. */
@RunWith(AndroidJUnit4::class)
class CardRepositoryTest {
    /**
     * Read when the test instance is built, so Koin must already be started by then.
     * GlobalContext.get() throws otherwise.
     */
    private val koin = GlobalContext.get()

    /**
     * Stopping Koin after each test lets the next one start it again, since starting an
     * already-started Koin throws.
     */
    @After
    fun stopHost() = stopKoin()

    /**
     * The data byte sets both the serial and the first byte of data, so the two certificates
     * differ. For example, 9 gives "A9" and [9, 2, 3].
     */
    private fun certificate(name: String, expiry: LocalDate, data: Byte) =
        Certificate(firstName = name, lastName = "JONAITIS", expiryDate = expiry, serialNumber = "A$data", data = byteArrayOf(data, 2, 3))

    /**
     * Counts rows with raw SQL, with no parameters. The mapper moves to the single result row and
     * reads column 0.
     */
    private fun certificateRows() = koin.get<SqlDriver>().executeQuery(null, "SELECT count(*) FROM CertificateEntity", {
        it.next()
        QueryResult.Value(it.getLong(0))
    }, 0).value

    @Test
    fun savesListsAndDeletesACardWithBothCertificates() = runBlocking {
        val repository = koin.get<CardRepository>()
        repository.save(Card(can = "123456", advancedCertificate = certificate("ADVANCED", LocalDate(2030, 6, 15), 1),
            qualifiedCertificate = certificate("QUALIFIED", LocalDate(2031, 1, 2), 9)))

        val card = repository.getAll().single()
        assertEquals("123456", card.can)
        assertEquals("ADVANCED", card.advancedCertificate.firstName)
        assertEquals(LocalDate(2030, 6, 15), card.advancedCertificate.expiryDate)
        assertEquals("QUALIFIED", card.qualifiedCertificate.firstName)
        assertEquals(LocalDate(2031, 1, 2), card.qualifiedCertificate.expiryDate)
        assertEquals("A9", card.qualifiedCertificate.serialNumber)
        assertArrayEquals(byteArrayOf(9, 2, 3), card.qualifiedCertificate.data)
        // Distinct ids show the two certificates were not merged into one.
        assertNotEquals(card.advancedCertificate.id, card.qualifiedCertificate.id)
        // Two rows for one card: each certificate is stored in its own row.
        assertEquals(2L, certificateRows())

        repository.delete(card)
        assertEquals(emptyList<Card>(), repository.getAll())
        // Deleting the card also removed both certificate rows.
        assertEquals(0L, certificateRows())
    }
}
