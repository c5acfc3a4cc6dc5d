/*
 * Sends the calls of moment.v1.MomentService as JSON POST requests over the shared Ktor client
 * held by KimiNet2, and wraps each reply in a KimiResponse. Every public method follows the same
 * path: it joins the "/apiv2/" prefix to the service and method name, switches to
 * Dispatchers.Default, builds and executes one HttpRequestBuilder, then maps the HTTP status to
 * one of three result shapes. A 2xx status gives the parsed typed body with the status code and
 * reason phrase, 400 or 401 gives the server's ErrorResponse, and any other status or any thrown
 * error gives code -1 with a fixed fallback message and null data. No state is kept between calls,
 * so the methods can be called in any order and at the same time.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state. Each call reads the HTTP client and base URL from KimiNet2 when it runs,
 * so a change made there applies from the next request on.
 */
class MomentService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    /**
     * Creates a moment and returns the parsed CreateMomentResponse inside a KimiResponse. It never
     * throws to the caller: every failure, including a network error or a body that cannot be
     * parsed, comes back as a KimiResponse with code -1 and null data.
     */
    suspend fun createMoment(request: CreateMomentRequest): KimiResponse<CreateMomentResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/CreateMoment", which is appended to whatever
        // base URL KimiNet2.apiBaseUrl returns for Host.Kimi.
        val path = "/apiv2/" + "moment.v1.MomentService/CreateMoment"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        // A value of 0 makes the timeout block below skip, so the client's own timeout settings
        // apply. A positive value would set the request, connect and socket limits all to that one
        // number.
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        // Both the request and the response parsing run on the Default dispatcher. The caller
        // suspends until the KimiResponse is ready and then resumes on its own context.
        return withContext(Dispatchers.Default) {
            try {
                // The client is read on every call rather than captured once, so a replaced
                // KimiNet2.kimiKtor is picked up by the next call.
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    // Parameters.Empty adds nothing, so the URL carries no query string.
                    url { encodedParameters.appendAll(queryParams) }
                    // The headers come from KimiNet2.addHeader, given the common-header flag and
                    // an empty extra map. The request therefore carries only what that helper
                    // builds.
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // The request parameter has a non-null type, so this branch runs on every
                    // call. The request object is serialized as JSON with the matching content
                    // type.
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    // With timeoutMillis at 0, this condition is false and no per-request timeout
                    // is set.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // execute() without a block returns a response whose body has already been read.
                // This is what lets body<...>() be called on it further down.
                val response = HttpStatement(builder, ktor).execute()
                // isSuccess covers the range 200 to 299, so both 200 and 204 take this branch.
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // The code and message carry the real HTTP status, for example 200 and "OK".
                    // If the body cannot be deserialized into CreateMomentResponse, the exception
                    // is caught below and the call returns -1 instead.
                    KimiResponse(code, message, response.body<CreateMomentResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // The error body is parsed as ErrorResponse. If that parsing fails, the catch
                    // block turns the result into code -1, and the 400 or 401 status is lost.
                    val error = response.body<ErrorResponse>()
                    // The real status code is kept and the server's message is exposed. The full
                    // ErrorResponse is passed as the fourth argument so callers can inspect it.
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    // Statuses such as 403, 404 or 500, and also any 3xx that reaches this point,
                    // all map to code -1 with the fixed fallback message. Callers cannot tell
                    // these statuses apart from a network failure.
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                // Catches every Throwable thrown while building, sending or parsing the request.
                // It prints the stack trace and returns the same -1 result as an unexpected
                // status.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Updates a moment. The method is identical to createMoment except for the endpoint and the
     * response type, so any change to the shared request or status handling has to be made in each
     * method separately.
     */
    suspend fun updateMoment(request: UpdateMomentRequest): KimiResponse<UpdateMomentResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/UpdateMoment".
        val path = "/apiv2/" + "moment.v1.MomentService/UpdateMoment"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // A 2xx status parses the body as UpdateMomentResponse. A parse failure is
                    // caught and reported as -1.
                    KimiResponse(code, message, response.body<UpdateMomentResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Fetches one moment, still as a POST with a JSON body rather than a GET with query
     * parameters, in keeping with the RPC-style path.
     */
    suspend fun getMoment(request: GetMomentRequest): KimiResponse<GetMomentResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/GetMoment".
        val path = "/apiv2/" + "moment.v1.MomentService/GetMoment"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // The body is parsed as GetMomentResponse, with the HTTP status code and
                    // reason phrase alongside it.
                    KimiResponse(code, message, response.body<GetMomentResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Deletes a moment and returns no payload. The result type is KimiResponse<Unit>, so callers
     * judge success by the code, which is the HTTP status on 2xx and -1 or the 400/401 status
     * otherwise.
     */
    suspend fun deleteMoment(request: DeleteMomentRequest): KimiResponse<Unit> {
        // Resolves to "/apiv2/moment.v1.MomentService/DeleteMoment".
        val path = "/apiv2/" + "moment.v1.MomentService/DeleteMoment"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // The body is read as Unit, so whatever the server sends on 2xx, for example
                    // an empty 200 or a 204, the data carries no content.
                    KimiResponse(code, message, response.body<Unit>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    // A failed delete with 400 or 401 still surfaces the server's ErrorResponse,
                    // the same as in the other methods.
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Records a vote on a moment and returns the parsed VoteMomentResponse on a 2xx status.
     */
    suspend fun voteMoment(request: VoteMomentRequest): KimiResponse<VoteMomentResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/VoteMoment".
        val path = "/apiv2/" + "moment.v1.MomentService/VoteMoment"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // If the 2xx body does not match VoteMomentResponse, the exception is caught
                    // and the caller receives -1 rather than partial data.
                    KimiResponse(code, message, response.body<VoteMomentResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Lists the ask-Kimi questions for a moment, using the same POST, JSON and three-way status
     * mapping as the other calls.
     */
    suspend fun listMomentAskKimiQuestions(request: ListMomentAskKimiQuestionsRequest): KimiResponse<ListMomentAskKimiQuestionsResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/ListMomentAskKimiQuestions".
        val path = "/apiv2/" + "moment.v1.MomentService/ListMomentAskKimiQuestions"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // The list payload is parsed as ListMomentAskKimiQuestionsResponse. Which
                    // moment is queried depends entirely on the fields of the request object.
                    KimiResponse(code, message, response.body<ListMomentAskKimiQuestionsResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Lists moments similar to the one described in the request and returns the parsed
     * ListSimilarMomentsResponse.
     */
    suspend fun listSimilarMoments(request: ListSimilarMomentsRequest): KimiResponse<ListSimilarMomentsResponse> {
        // Resolves to "/apiv2/moment.v1.MomentService/ListSimilarMoments".
        val path = "/apiv2/" + "moment.v1.MomentService/ListSimilarMoments"
        val body: Any? = request
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val ktor = KimiNet2.kimiKtor
                val fullUrl = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, ktor).execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val message = response.status.description
                    // A 2xx status carries the parsed list. Any other outcome leaves the data
                    // null, so callers must check it before use.
                    KimiResponse(code, message, response.body<ListSimilarMomentsResponse>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    /**
     * Exposes the service name at class level without needing an instance.
     */
    companion object {
        /**
         * Matches the service segment built into every path above. The paths repeat it as a
         * literal and do not read this constant, so renaming the service means updating both.
         */
        const val SERVICE_NAME: String = "moment.v1.MomentService"
    }
}
