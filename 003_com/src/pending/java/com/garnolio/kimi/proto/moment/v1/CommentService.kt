/*
 * Sends comment operations for moments as JSON POST calls and turns each HTTP outcome into a
 * KimiResponse. Each CommentService method names an RPC by joining SERVICE_NAME with the
 * operation, then hands its request to the private rpcCall extension. rpcCall builds the URL from
 * KimiNet2's base URL for Host.Kimi plus /apiv2/. It adds the headers KimiNet2 supplies and
 * executes the request with KimiNet2's shared Ktor client on Dispatchers.Default. Errors raised
 * inside the request are caught and returned as a KimiResponse with no data.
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

class CommentService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    suspend fun listComments(request: ListCommentsRequest): KimiResponse<ListCommentsResponse> {
        return client.rpcCall("$SERVICE_NAME/ListComments", request)
    }

    suspend fun listSubComments(request: ListSubCommentsRequest): KimiResponse<ListSubCommentsResponse> {
        return client.rpcCall("$SERVICE_NAME/ListSubComments", request)
    }

    suspend fun createComment(request: CreateCommentRequest): KimiResponse<CreateCommentResponse> {
        return client.rpcCall("$SERVICE_NAME/CreateComment", request)
    }

    suspend fun voteComment(request: VoteCommentRequest): KimiResponse<VoteCommentResponse> {
        return client.rpcCall("$SERVICE_NAME/VoteComment", request)
    }

    /**
     * The data type is Unit, so callers learn the outcome only from the code and message.
     */
    suspend fun deleteComment(request: DeleteCommentRequest): KimiResponse<Unit> {
        return client.rpcCall("$SERVICE_NAME/DeleteComment", request)
    }

    companion object {
        /**
         * Example: listComments posts to /apiv2/moment.v1.CommentService/ListComments.
         */
        const val SERVICE_NAME = "moment.v1.CommentService"
    }
}

/**
 * Posts [request] as JSON to the Kimi API path `/apiv2/[method]` and wraps the result.
 * Any failure is reported as code -1 with a generic network error message.
 */
private suspend inline fun <reified T> KimiRpcClient.rpcCall(method: String, request: Any): KimiResponse<T> {
    val path = "/apiv2/$method"
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    // Zero keeps the timeout block below from running, so the client's own timeouts apply.
    val timeout = 0L
    val httpMethod = HttpMethod.Post
    val body: Any? = request
    return withContext(Dispatchers.Default) {
        try {
            val httpClient = KimiNet2.kimiKtor
            val urlString = KimiNet2.apiBaseUrl(host) + path
            val builder = HttpRequestBuilder().apply {
                url(urlString)
                this.method = httpMethod
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // request is a non-null Any, so every call is sent with a JSON body.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                if (timeout > 0L) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
            val response = HttpStatement(builder, httpClient).execute()
            // For any 2xx status the code is the HTTP status value and the body is decoded as T; a
            // decoding error lands in the catch below.
            if (response.status.isSuccess()) {
                val code = response.status.value
                val message = response.status.description
                KimiResponse<T>(code, message, response.body<T>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val error = response.body<ErrorResponse>()
                KimiResponse<T>(response.status.value, error.message, null, error)
            } else {
                KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    }
}
