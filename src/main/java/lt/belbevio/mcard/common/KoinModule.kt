/*
 * Declares two Koin modules that together provide the API client, the repositories and settings,
 * and the Android SQL driver they depend on. The card repository resolves its SqlDriver from
 * commonAndroidModule, which in turn resolves a Context. Both modules must therefore be loaded,
 * and a Context registered, before a CardRepository is requested. Every definition is a single: it
 * is created on first request and reused after that.
 */
package lt.belbevio.mcard.common

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import lt.belbevio.mcard.common.api.KtorApiClient
import lt.belbevio.mcard.common.domain.card.repositories.CardRepository
import lt.belbevio.mcard.common.domain.cardregistration.repositories.CardRegistrationRepository
import lt.belbevio.mcard.common.domain.pinunblock.repositories.PinUnblockRepository
import lt.belbevio.mcard.common.domain.session.repository.InMemorySessionRepository
import lt.belbevio.mcard.common.domain.session.repository.SessionRepository
import lt.belbevio.mcard.common.persistence.inmemory.InMemoryCardRegistrationRepository
import lt.belbevio.mcard.common.persistence.inmemory.InMemoryPinUnblockRepository
import lt.belbevio.mcard.common.persistence.sqldelight.DriverFactory
import lt.belbevio.mcard.common.persistence.sqldelight.SqlDelightCardRepository
import lt.belbevio.mcard.common.settings.KMMSettingsRepository
import lt.belbevio.mcard.common.settings.SettingsRepository
import org.koin.dsl.module

/**
 * The shared definitions; the in-memory repositories carry state between screens, so each is one
 * instance app-wide.
 */
fun mcardModule() = module {
    // Uses the no-argument constructor, so the client comes from the default httpClient setup.
    single { KtorApiClient() }
    single<SessionRepository> { InMemorySessionRepository() }
    // Needs the SqlDriver single from commonAndroidModule; resolution fails if that module is not
    // loaded.
    single<CardRepository> { SqlDelightCardRepository(get<SqlDriver>()) }
    single<CardRegistrationRepository> { InMemoryCardRegistrationRepository() }
    single<PinUnblockRepository> { InMemoryPinUnblockRepository() }
    single<SettingsRepository> { KMMSettingsRepository() }
}

fun commonAndroidModule() = module {
    single<SqlDriver> {
        // Created once, so every user of the card repository shares the same driver.
        DriverFactory(get<Context>()).createDriver()
    }
}
