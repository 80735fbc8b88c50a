/*
 * Wraps a Ktor HttpClient with one suspend call per step of a remote session: fetching session
 * data, uploading a certificate, polling the signing state, fetching the message and uploading a
 * signature. Each call sends a GET or a JSON PUT and treats only 200 OK as success. Other statuses
 * become exceptions: 404 becomes SessionNotFoundException and 410 becomes SessionExpiredException.
 * On certificate upload only, 409 becomes SessionAlreadyStartedException, and any other status
 * becomes an HttpException carrying the code. Each thrown error then passes through
 * checkException. It turns an UnknownHostException into NoInternetException and lets every other
 * exception propagate unchanged.
 */
package lt.belbevio.mcard.common.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.net.UnknownHostException
import lt.belbevio.mcard.common.api.exceptions.HttpException
import lt.belbevio.mcard.common.api.exceptions.NoInternetException
import lt.belbevio.mcard.common.api.exceptions.SessionAlreadyStartedException
import lt.belbevio.mcard.common.api.exceptions.SessionExpiredException
import lt.belbevio.mcard.common.api.exceptions.SessionNotFoundException
import lt.belbevio.mcard.common.api.models.GetInternalSessionResponse
import lt.belbevio.mcard.common.api.models.GetInternalSignSessionResponse
import lt.belbevio.mcard.common.api.models.GetMessageResponse
import lt.belbevio.mcard.common.api.models.GetSessionResponse
import lt.belbevio.mcard.common.api.models.UploadCertificateRequest
import lt.belbevio.mcard.common.api.models.UploadSignSignatureRequest
import lt.belbevio.mcard.common.api.models.UploadSignatureRequest
import lt.belbevio.mcard.common.api.utils.httpClient

/**
 * The client is taken as a constructor argument, so a preconfigured HttpClient can be passed in.
 */
public class KtorApiClient(private val client: HttpClient) {
    /**
     * Builds the client with httpClient and an empty configuration block.
     */
    public constructor() : this(httpClient {})

    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun getSession(url: String): GetInternalSessionResponse {
        try {
            val response = client.get{
                // The url argument is used as given, with no path appended.
                url(url)
            }
            // Any status other than 200 is turned into an exception here, including other 2xx
            // codes such as 204.
            if (response.status != HttpStatusCode.OK) {
                when (response.status) {
                    HttpStatusCode.NotFound -> throw SessionNotFoundException()
                    HttpStatusCode.Gone -> throw SessionExpiredException()
                    else -> throw HttpException(response.status.value)
                }
            }
            // Decodes the body into GetInternalSessionResponse; a decoding error is caught below
            // and rethrown as it is.
            return response.body()
        } catch (e: Throwable) {
            // Every failure passes through checkException before it propagates
            checkException(e)
            // Reached only when checkException did not throw, so the original exception is
            // rethrown unchanged, coroutine cancellation included.
            throw e
        }
    }

    /**
     * Follows the same flow as getSession against the url as given, but decodes a
     * GetInternalSignSessionResponse.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun getSigningSession(url: String): GetInternalSignSessionResponse {
        try {
            val response = client.get {
                url(url)
            }
            if (response.status != HttpStatusCode.OK) {
                when (response.status) {
                    HttpStatusCode.NotFound -> throw SessionNotFoundException()
                    HttpStatusCode.Gone -> throw SessionExpiredException()
                    else -> throw HttpException(response.status.value)
                }
            }
            return response.body()
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }

    /**
     * PUTs the certificate as JSON to the session URL with /certificate appended; for example, a
     * base S becomes S/certificate.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, SessionAlreadyStartedException::class, HttpException::class)
    public suspend fun uploadSigningCertificate(url: String, body: UploadCertificateRequest) {
        try {
            val response = client.put {
                url("$url/certificate")
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Returns at once on 200; every other status falls into the when below and throws.
            if (response.status == HttpStatusCode.OK) return
            when (response.status) {
                HttpStatusCode.NotFound -> throw SessionNotFoundException()
                HttpStatusCode.Gone -> throw SessionExpiredException()
                // Only this method maps 409; the other calls report it as HttpException(409).
                HttpStatusCode.Conflict -> throw SessionAlreadyStartedException()
                else -> throw HttpException(response.status.value)
            }
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }

    /**
     * Polls the session state at url + /state and decodes a GetSessionResponse.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun getSigningState(url: String): GetSessionResponse {
        try {
            val response = client.get {
                url("$url/state")
            }
            if (response.status != HttpStatusCode.OK) {
                when (response.status) {
                    HttpStatusCode.NotFound -> throw SessionNotFoundException()
                    HttpStatusCode.Gone -> throw SessionExpiredException()
                    else -> throw HttpException(response.status.value)
                }
            }
            return response.body()
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }

    /**
     * Fetches the message at url + /message and decodes a GetMessageResponse.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun getSigningMessage(url: String): GetMessageResponse {
        try {
            val response = client.get {
                url("$url/message")
            }
            if (response.status != HttpStatusCode.OK) {
                when (response.status) {
                    HttpStatusCode.NotFound -> throw SessionNotFoundException()
                    HttpStatusCode.Gone -> throw SessionExpiredException()
                    else -> throw HttpException(response.status.value)
                }
            }
            return response.body()
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }

    /**
     * PUTs an UploadSignatureRequest as JSON to the url as given; a 409 here becomes an
     * HttpException.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun uploadSignature(url: String, body: UploadSignatureRequest) {
        try {
            val response = client.put {
                url(url)
                contentType(ContentType.Application.Json)
                // The request object becomes the body, sent with the JSON content type set just
                // above.
                setBody(body)
            }
            if (response.status == HttpStatusCode.OK) return
            when (response.status) {
                HttpStatusCode.NotFound -> throw SessionNotFoundException()
                HttpStatusCode.Gone -> throw SessionExpiredException()
                else -> throw HttpException(response.status.value)
            }
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }

    /**
     * Overload chosen by the body type; it sends an UploadSignSignatureRequest the same way as the
     * other uploadSignature.
     */
    @Throws(SessionNotFoundException::class, SessionExpiredException::class, HttpException::class)
    public suspend fun uploadSignature(url: String, body: UploadSignSignatureRequest) {
        try {
            val response = client.put {
                url(url)
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            if (response.status == HttpStatusCode.OK) return
            when (response.status) {
                HttpStatusCode.NotFound -> throw SessionNotFoundException()
                HttpStatusCode.Gone -> throw SessionExpiredException()
                else -> throw HttpException(response.status.value)
            }
        } catch (e: Throwable) {
            checkException(e)
            throw e
        }
    }
}

/**
 * Called from every catch block in KtorApiClient. It throws NoInternetException for an
 * UnknownHostException and otherwise returns normally, leaving the caller to rethrow.
 */
@Throws(NoInternetException::class)
fun checkException(t: Throwable) {
    // Only a failed host lookup counts as no internet; a timeout or a refused connection
    // propagates as its original exception.
    if (t is UnknownHostException) {
        throw NoInternetException()
    }
}
