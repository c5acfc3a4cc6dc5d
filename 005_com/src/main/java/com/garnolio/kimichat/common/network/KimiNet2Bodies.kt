package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.rpcServerStreamingSession
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.defaultForFilePath
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

/*
 * The request bodies behind the KimiNet2 entry points (apiGetEnqueue, apiRequest, submitForm, ...).
 * They share the KimiNet2 conventions: the URL is the host's base URL plus the path, query values
 * are appended as already encoded, headers come from KimiNet2.addHeader, 400/401 answers carry an
 * ErrorResponse body, and a thrown error becomes code -1 with the network error text (a
 * cancellation is rethrown, so a cancelled caller stops).
 */

@PublishedApi
internal const val NET_ERROR_MESSAGE = "网络连接错误，请稍后重试"

/** Sets a JSON body for a value whose static type is unknown; the runtime class picks the serializer. */
@PublishedApi
internal fun HttpRequestBuilder.setJsonBody(body: Any?) {
    // A null body adds neither a body nor a Content-Type header.
    if (body == null) return
    contentType(ContentType.Application.Json)
    // Only the runtime class reaches the serializer lookup, so the type arguments of a generic
    // body are not passed on.
    setBody(body, TypeInfo(body::class))
}

/**
 * Delivers the outcome of an enqueued call: the decoded body to onSuccess for a 2xx status, the
 * failure to onFailure otherwise. Any error while reading the answer becomes code -1.
 */
private suspend fun <R : Any> deliverEnqueued(
    kclass: KClass<R>,
    onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
    onFailure: suspend KimiFailureResponse.() -> Unit,
    path: String,
    request: suspend () -> HttpResponse,
) {
    try {
        // Only the request runs on Default; the callbacks below run in the caller's context.
        val response = withContext(Dispatchers.Default) { request() }
        // An octet-stream answer is only logged; it still goes through the normal success and
        // failure handling.
        if (response.contentType()?.match(ContentType.Application.OctetStream) == true) {
            Log.e(KimiNet2.TAG) { "event stream,请使用 stream 方法请求" }
        }
        KimiNet2.resolveSuccess(response, kclass, onSuccess)
        KimiNet2.resolveFail(response, onFailure)
    } catch (e: Throwable) {
        // Rethrowing keeps a cancelled caller from getting an onFailure call.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // The failure carries the request path in msg and the exception text in detail, so the log
        // shows which call broke.
        onFailure(
            KimiFailureResponse(
                -1,
                NET_ERROR_MESSAGE,
                ErrorResponse(type = "unexpected_network_error", msg = path, detail = e.message ?: "")
            )
        )
    }
}

internal suspend fun <R : Any> apiGetEnqueueBody(
    kclass: KClass<R>,
    onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
    onFailure: suspend KimiFailureResponse.() -> Unit,
    host: Host,
    isAuth: Boolean,
    values: StringValues,
    path: String,
    queryParams: Parameters,
) = deliverEnqueued(kclass, onSuccess, onFailure, path) {
    // Plain concatenation: no separator is added between the base URL and the path.
    val requestUrl = KimiNet2.apiBaseUrl(host) + path
    KimiNet2.kimiKtor.prepareRequest {
        method = HttpMethod.Get
        url(requestUrl)
        // Appended as already encoded: a raw "&", "=" or space in a value is not escaped and
        // changes the query.
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(isAuth, values))
    }.execute()
}

internal suspend fun <R : Any> apiDeleteEnqueueBody(
    kclass: KClass<R>,
    onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
    onFailure: suspend KimiFailureResponse.() -> Unit,
    host: Host,
    path: String,
    isAuth: Boolean,
    values: StringValues,
    body: Any?,
    queryParams: Parameters,
) = deliverEnqueued(kclass, onSuccess, onFailure, path) {
    val requestUrl = KimiNet2.apiBaseUrl(host) + path
    KimiNet2.kimiKtor.prepareRequest {
        method = HttpMethod.Delete
        url(requestUrl)
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(isAuth, values))
        // A DELETE here may carry a JSON body.
        setJsonBody(body)
    }.execute()
}

internal suspend fun <R : Any> apiPostEnqueueBody(
    kclass: KClass<R>,
    onSuccess: suspend KimiSuccessResponse<R>.() -> Unit,
    onFailure: suspend KimiFailureResponse.() -> Unit,
    path: String,
    host: Host,
    isAuth: Boolean,
    values: StringValues,
    body: Any?,
    queryParams: Parameters,
) = deliverEnqueued(kclass, onSuccess, onFailure, path) {
    val requestUrl = KimiNet2.apiBaseUrl(host) + path
    KimiNet2.kimiKtor.prepareRequest {
        method = HttpMethod.Post
        url(requestUrl)
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(isAuth, values))
        setJsonBody(body)
    }.execute()
}

/** A form-encoded POST whose outcome goes to the callbacks, like the other enqueued calls. */
internal suspend fun <R : Any> submitFormEnqueueCall(
    kclass: KClass<R>,
    onSuccess: KimiSuccessResponse<R>.() -> Unit,
    onFailure: KimiFailureResponse.() -> Unit,
    host: Host,
    path: String,
    queryParams: Parameters,
    isAuth: Boolean,
    values: StringValues,
) = deliverEnqueued(kclass, { onSuccess(this) }, { onFailure(this) }, path) {
    // Here queryParams become the form-encoded body, not the URL query.
    KimiNet2.kimiKtor.submitForm(
        url = KimiNet2.apiBaseUrl(host) + path,
        formParameters = queryParams
    ) {
        headers(KimiNet2.addHeader(isAuth, values))
    }
}

/**
 * Never throws: 2xx gives the decoded body, 400/401 the decoded ErrorResponse, anything else
 * (another status, a transport or decoding error) code -1 with the network error text.
 */
@PublishedApi
internal suspend inline fun <reified T> apiRequestBody(
    host: Host,
    path: String,
    method: HttpMethod,
    isAuth: Boolean,
    values: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters,
): KimiResponse<T> = try {
    val requestUrl = KimiNet2.apiBaseUrl(host) + path
    val response = KimiNet2.kimiKtor.prepareRequest {
        this.method = method
        url(requestUrl)
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(isAuth, values))
        setJsonBody(body)
        // Zero or less keeps the client's own timeouts.
        if (timeoutMillis > 0L) {
            timeout { requestTimeoutMillis = timeoutMillis }
        }
    }.execute()
    if (response.status.isSuccess()) {
        KimiResponse(response.status.value, response.status.description, response.body<T>())
    } else if (response.status.value == 400 || response.status.value == 401) {
        Log.e(KimiNet2.TAG) { "request failed: ${response.status}" }
        // A body that is not valid ErrorResponse JSON throws here and ends as code -1 in the
        // catch.
        val error = response.body<ErrorResponse>()
        // Uses the server message only, without the detail fallback of getErrorString; an empty
        // message stays empty.
        KimiResponse(response.status.value, error.message, null, errorResponse = error)
    } else {
        // Any other failure status, e.g. 403 or 500, is reported as -1 like a transport error; its
        // status and body are dropped.
        KimiResponse(-1, NET_ERROR_MESSAGE, null)
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    KimiResponse(-1, NET_ERROR_MESSAGE, null)
}

/**
 * The connect-RPC flavour (`/apiv2/...`): every non-2xx answer carries an ErrorResponseV2 body,
 * and an `x-user-region` answer header updates the user's region.
 */
@PublishedApi
internal suspend inline fun <reified T> apiRequestV2Body(
    host: Host,
    path: String,
    method: HttpMethod,
    isAuth: Boolean,
    values: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters,
): KimiResponse<T> = try {
    val requestUrl = KimiNet2.apiBaseUrl(host) + path
    val response = KimiNet2.kimiKtor.prepareRequest {
        this.method = method
        url(requestUrl)
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(isAuth, values))
        setJsonBody(body)
        if (timeoutMillis > 0L) {
            timeout { requestTimeoutMillis = timeoutMillis }
        }
    }.execute()
    // Read before the status check, so an error answer with the header updates the region too.
    response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
        KimiDataCenter.updateUserRegion(it)
    }
    if (response.status.isSuccess()) {
        KimiResponse(response.status.value, response.status.description, response.body<T>())
    } else {
        Log.e(KimiNet2.TAG) { "request failed: ${response.status}" }
        // Every non-2xx body is decoded as ErrorResponseV2; a body that does not decode ends as -1
        // in the catch.
        val error = response.body<ErrorResponseV2>()
        KimiResponse(response.status.value, error.message, null, errorV2 = error)
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    KimiResponse(-1, NET_ERROR_MESSAGE, null)
}

/** A form-encoded POST; same answer handling as [apiRequestBody]. */
@PublishedApi
internal suspend inline fun <reified R> submitFormBody(
    host: Host,
    path: String,
    map: Map<String, String>,
    isAuth: Boolean,
    values: StringValues,
): KimiResponse<R> = try {
    val response = KimiNet2.kimiKtor.submitForm(
        url = KimiNet2.apiBaseUrl(host) + path,
        formParameters = parameters { map.forEach { (key, value) -> append(key, value) } }
    ) {
        headers(KimiNet2.addHeader(isAuth, values))
    }
    if (response.status.isSuccess()) {
        KimiResponse(response.status.value, response.status.description, response.body<R>())
    } else if (response.status.value == 400 || response.status.value == 401) {
        Log.e(KimiNet2.TAG) { "submitForm failed: ${response.status}" }
        val error = response.body<ErrorResponse>()
        KimiResponse(response.status.value, error.message, null, errorResponse = error)
    } else {
        KimiResponse(-1, NET_ERROR_MESSAGE, null)
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    KimiResponse(-1, NET_ERROR_MESSAGE, null)
}

/**
 * A multipart upload of one file under the form key [name]; [extraHeaders] go on the request. The
 * raw answer is returned; a total size of -1 is reported when it is unknown.
 */
internal suspend fun uploadFileRequest(
    host: Host,
    path: String,
    extraHeaders: Map<String, String>,
    name: String,
    fileName: String,
    bytes: ByteArray,
    isAuth: Boolean,
    onProgress: suspend (progress: Long, total: Long) -> Unit,
): HttpResponse = KimiNet2.kimiKtor.submitFormWithBinaryData(
    url = KimiNet2.apiBaseUrl(host) + path,
    formData = formData {
        append(
            name,
            bytes,
            Headers.build {
                // Guessed from the file extension, e.g. "a.png" gives image/png; an unknown
                // extension gives application/octet-stream.
                append(HttpHeaders.ContentType, ContentType.defaultForFilePath(fileName).toString())
                append(HttpHeaders.ContentDisposition, "filename=${KimiNet2.appendQuotedString(fileName)}")
            }
        )
    }
) {
    headers(KimiNet2.addHeader(isAuth))
    // append adds a value: a key that addHeader already set gets a second value instead of being
    // replaced.
    headers { extraHeaders.forEach { (key, value) -> append(key, value) } }
    // A null content length is reported as -1.
    onUpload { bytesSent, contentLength -> onProgress(bytesSent, contentLength ?: -1L) }
}

/** A multipart POST of the text fields in [map] plus the binary part [data]; the raw answer is returned. */
internal suspend fun submitFormWithBinaryDataRequest(
    host: Host,
    path: String,
    data: BinaryData,
    map: Map<String, String>,
    isAuth: Boolean,
    onProgress: suspend (progress: Long, total: Long) -> Unit,
): HttpResponse = KimiNet2.kimiKtor.submitFormWithBinaryData(
    url = KimiNet2.apiBaseUrl(host) + path,
    formData = formData {
        // The text fields come before the file part in the body.
        map.forEach { (key, value) -> append(key, value) }
        append(
            data.key,
            data.byteArray,
            Headers.build {
                append(HttpHeaders.ContentType, data.contentType)
                append(HttpHeaders.ContentDisposition, "filename=${KimiNet2.appendQuotedString(data.fileName)}")
            }
        )
    }
) {
    headers(KimiNet2.addHeader(isAuth))
    onUpload { bytesSent, contentLength -> onProgress(bytesSent, contentLength ?: -1L) }
}

/** The text at [url], or null when it cannot be fetched. */
internal suspend fun fetchTextContentBody(url: String): String? =
    fetchTextContent(url).takeIf { it.isNotEmpty() }

/** Streams the file at [url] to onData in chunks; a failed status or error goes to onError. */
internal suspend fun downloadBody(
    url: String,
    configure: HttpRequestBuilder.() -> Unit,
    onData: (bytes: ByteArray, fileSize: Long, fileName: String) -> Unit,
    onError: (message: String) -> Unit,
) {
    try {
        val callback = KimiNet2DownloadCallback(onData, onError)
        // With execute { }, the response body is only readable inside the block, so the callback
        // has to read everything before it returns.
        KimiNet2.kimiKtor.prepareGet(url, configure).execute { response -> callback(response) }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Uses the exception's own message when it has one, and the network error text otherwise.
        onError(e.message ?: NET_ERROR_MESSAGE)
    }
}

/**
 * A connect-RPC server stream: [body] is sent as one JSON envelope and the answer frames come back
 * as a flow of result groups. Frames for which [shouldSkip] is true are dropped; the flow stops
 * once [isCancelled] turns true.
 */
@PublishedApi
internal suspend inline fun <reified Body, reified Result> rpcServerStreamingBody(
    body: Body,
    host: Host,
    path: String,
    noinline shouldSkip: (String) -> Boolean,
    noinline isCancelled: () -> Boolean,
    isAuth: Boolean,
    values: StringValues,
): KimiResponse<Flow<StreamingResultGroup<Result>>> = try {
    // Encoded with the static type Body, as the reified parameter allows.
    val payload = KimiJson.json.encodeToString(body)
    // The session fills this with the error body; it is awaited only in the 400/401 branch.
    val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
    Log.i(KimiNet2.TAG) { "rpcServerStreaming body: $payload" }
    val session = KimiNet2.kimiKtor.rpcServerStreamingSession<Result>(
        urlString = KimiNet2.apiBaseUrl(host) + path,
        payload = payload.encodeToByteArray(),
        skipPredicate = { shouldSkip(it) },
        errorBodyDeferred = errorBodyDeferred,
    ) {
        headers(KimiNet2.addHeader(isAuth, values))
    }
    val response = session.originResponse
    // Checked before each frame; once isCancelled is true the flow completes and later frames are
    // not collected.
    val incoming = session.incoming?.takeWhile { !isCancelled() }
    // Success needs a stream as well as a 2xx status; a 2xx without one falls through to -1.
    if (response != null && response.status.isSuccess() && incoming != null) {
        KimiResponse(response.status.value, response.status.description, incoming)
    } else if (response != null && (response.status.value == 400 || response.status.value == 401)) {
        Log.e(KimiNet2.TAG) { "rpcServerStreaming error response: $response" }
        val error = errorBodyDeferred.await()
        // The error answer still passes on incoming, which may be null.
        KimiResponse(response.status.value, error.message, incoming, errorResponse = error)
    } else {
        KimiResponse(-1, NET_ERROR_MESSAGE, null)
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    // Only logged, without a stack trace, unlike the other bodies.
    Log.e(KimiNet2.TAG) { "rpcServerStreaming failed: $e" }
    KimiResponse(-1, NET_ERROR_MESSAGE, null)
}
