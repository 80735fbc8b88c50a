package lt.belbevio.mcard.common.api.utils

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

/**
 * An OkHttp client that sends and reads the API models as JSON; config adds to that set-up.
 */
fun httpClient(config: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(OkHttp) {
    install(ContentNegotiation) {
        json()
    }
    config()
}
