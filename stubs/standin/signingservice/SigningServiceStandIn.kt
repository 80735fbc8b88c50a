// Stand-in for the signing service, a server that can't be had here: a small HTTPS server (the
// JDK's) answering the calls KtorApiClient makes, for the sessions it is given as input.
package standin.signingservice

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * One session of the input: type is "authentication" or "signing"; the hash to sign is SHA-256 of
 * document (authentication) or of document and the uploaded certificate (signing).
 */
@Serializable
data class SessionSpec(
    val id: String,
    val type: String,
    val certificateLevel: String = "QUALIFIED",
    val serviceProvider: String,
    val message: String,
    val document: String,
    val validSeconds: Long = 600,
)

class SigningServiceStandIn(given: List<SessionSpec>, keyStore: File, password: String, port: Int = 443) {

    enum class State { STARTED, SIGNING, COMPLETED }

    private class Session(val spec: SessionSpec, val endTime: LocalDateTime) {
        @Volatile var state = State.STARTED
        @Volatile var certificate: X509Certificate? = null
        @Volatile var hash: ByteArray? =
            if (spec.type == "authentication") sha256(spec.document.toByteArray()) else null
    }

    private val sessions = ConcurrentHashMap<String, Session>()
    private val server: HttpsServer = HttpsServer.create(InetSocketAddress(port), 0)

    init {
        val now = LocalDateTime.now()
        given.forEach { add(it, now) }
        server.httpsConfigurator = HttpsConfigurator(sslContext(keyStore, password))
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/api/v1/session/") { exchange -> exchange.use { answer(it) } }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    /** Adds a session, as if it were given at the start. */
    fun add(spec: SessionSpec, now: LocalDateTime = LocalDateTime.now()) {
        sessions[spec.id] = Session(spec, now.plusSeconds(spec.validSeconds))
    }

    /** The session's state, or null for an unknown session. */
    fun state(id: String): State? = sessions[id]?.state

    // Paths: /api/v1/session/{type}/internal/{id}[/certificate|/state|/message]
    private fun answer(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/api/v1/session/").split("/")
        val session = sessions[parts.getOrNull(2)]
        if (parts.size !in 3..4 || parts[1] != "internal" || session == null || session.spec.type != parts[0]) {
            return exchange.reply(404)
        }
        if (LocalDateTime.now().isAfter(session.endTime)) return exchange.reply(410)
        val method = exchange.requestMethod
        when (parts.getOrNull(3)) {
            null -> if (method == "GET") exchange.reply(200, describe(session)) else uploadSignature(exchange, session)
            "certificate" -> uploadCertificate(exchange, session)
            "state" -> exchange.reply(200, buildJsonObject { put("state", session.state.name) })
            "message" -> session.hash.takeIf { session.certificate != null }
                ?.let { exchange.reply(200, buildJsonObject { put("hash", base64(it)) }) }
                ?: exchange.reply(409)
            else -> exchange.reply(404)
        }
    }

    private fun describe(session: Session) = buildJsonObject {
        putJsonObject("serviceProviderInfo") { put("name", session.spec.serviceProvider) }
        putJsonObject("signingInfo") {
            if (session.spec.type == "authentication") put("hash", base64(session.hash!!))
            put("certificateLevel", session.spec.certificateLevel)
        }
        putJsonObject("displayInfo") { put("confirmationMessage", session.spec.message) }
        putJsonObject("metadata") { put("endTime", session.endTime.format(END_TIME)) }
    }

    private fun uploadCertificate(exchange: HttpExchange, session: Session) {
        if (session.certificate != null) return exchange.reply(409)
        val certificate = certificate(body(exchange)["certificate"]!!.jsonPrimitive.content)
        session.hash = sha256(session.spec.document.toByteArray() + certificate.encoded)
        session.certificate = certificate
        session.state = State.SIGNING
        exchange.reply(200)
    }

    private fun uploadSignature(exchange: HttpExchange, session: Session) {
        val body = body(exchange)
        val (signature, certificate) = if (session.spec.type == "authentication") {
            Pair(
                body["signature"]!!.jsonObject["data"]!!.jsonPrimitive.content,
                certificate(body["certificateInfo"]!!.jsonObject["data"]!!.jsonPrimitive.content)
            )
        } else {
            Pair(body["content"]!!.jsonPrimitive.content, session.certificate ?: return exchange.reply(409))
        }
        val verifier = Signature.getInstance(if (certificate.publicKey is ECPublicKey) "NONEwithECDSA" else "NONEwithRSA")
        verifier.initVerify(certificate.publicKey)
        verifier.update(session.hash!!)
        if (!verifier.verify(Base64.getDecoder().decode(signature))) return exchange.reply(400)
        session.state = State.COMPLETED
        exchange.reply(200)
    }

    private fun body(exchange: HttpExchange): JsonObject =
        Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject

    private fun HttpExchange.reply(status: Int, json: JsonObject? = null) {
        val bytes = json?.toString()?.toByteArray() ?: ByteArray(0)
        if (json != null) responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.write(bytes)
    }

    companion object {
        private val END_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

        private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data)

        private fun base64(data: ByteArray) = Base64.getEncoder().encodeToString(data)

        private fun certificate(base64: String) = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(Base64.getDecoder().decode(base64))) as X509Certificate

        private fun sslContext(keyStore: File, password: String): SSLContext {
            val store = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password.toCharArray()) }
            return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        }
    }
}
