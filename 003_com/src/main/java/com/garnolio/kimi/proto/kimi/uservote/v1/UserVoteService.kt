/*
 * Wraps three remote calls on the user-vote service, each a thin public method that builds a
 * method name and hands its request to one shared private helper. The helper runs on the default
 * dispatcher and posts the request as a JSON body to the Kimi API host through the shared Ktor
 * client with common headers. It turns the outcome into a KimiResponse. No state is kept between
 * calls, so they can be made in any order.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 1)
class UserVoteService(val client: KimiRpcClient = KimiRpcClient.default) {
    companion object {
        /**
         * Prefix of every RPC method name, so GetUserVote becomes
         * "kimi.uservote.v1.UserVoteService/GetUserVote".
         */
        const val SERVICE_NAME: String = "kimi.uservote.v1.UserVoteService"
    }
    suspend fun getUserVote(request: GetUserVoteRequest): KimiResponse<GetUserVoteResponse> {
        val method = "$SERVICE_NAME/GetUserVote"
        return rpcCall<GetUserVoteResponse>(method, request)
    }
    suspend fun setUserVote(request: SetUserVoteRequest): KimiResponse<SetUserVoteResponse> {
        val method = "$SERVICE_NAME/SetUserVote"
        return rpcCall<SetUserVoteResponse>(method, request)
    }
    suspend fun deleteUserVote(request: DeleteUserVoteRequest): KimiResponse<DeleteUserVoteResponse> {
        val method = "$SERVICE_NAME/DeleteUserVote"
        return rpcCall<DeleteUserVoteResponse>(method, request)
    }

    // Posts the request as JSON to the Kimi API and maps the HTTP result to a KimiResponse.
    private suspend inline fun <reified T : Any> rpcCall(rpcMethod: String, request: Any): KimiResponse<T> =
        withContext(Dispatchers.Default) {
            val host = Host.Kimi
            // With the name above, the path is
            // "/apiv2/kimi.uservote.v1.UserVoteService/GetUserVote", appended to the base URL for
            // Host.Kimi.
            val path = "/apiv2/$rpcMethod"
            val httpMethod = HttpMethod.Post
            val useCommonHeader = true
            val headerMap = StringValues.Empty
            val body: Any? = request
            // Zero skips the timeout block below, so the client's own timeout settings apply.
            val timeoutMillis = 0L
            val queryParams = Parameters.Empty
            try {
                val resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                    this.method = httpMethod
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    // The request parameter is non-null, so the JSON content type and body are
                    // always set here.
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
                // Any 2xx status keeps its code and description and decodes the body as T.
                if (resp.status.isSuccess()) {
                    val code = resp.status.value
                    val message = resp.status.description
                    KimiResponse<T>(code, message, resp.body<T>())
                } else if (resp.status.value == 400 || resp.status.value == 401) {
                    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                    val error = resp.body<ErrorResponse>()
                    KimiResponse<T>(resp.status.value, error.message, null, error)
                } else {
                    // Other statuses get code -1, a fixed message and no body, so callers cannot
                    // tell the real status from it.
                    KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse<T>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
}
