/*
 * Sends favorite create and delete calls as JSON POSTs to RPC-style paths under the Kimi API base
 * URL, and wraps every outcome in a KimiResponse. Both methods follow the same steps: build the
 * path, read the timeout from the injected client's config, send through the shared KimiNet2 Ktor
 * client, record any region header in KimiDataCenter, then map the HTTP status to a response.
 * Non-2xx statuses carry the parsed ErrorResponseV2, and any thrown exception becomes code -1 with
 * a fixed message. The injected client supplies only the timeout; the request itself goes through
 * KimiNet2.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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
public class FavoriteService(
    public val client: KimiRpcClient = KimiRpcClient.default,
) {
    /**
     * 创建收藏
     */
    public suspend fun createFavorite(request: CreateFavoriteRequest): KimiResponse<CreateFavoriteResponse> {
        // The path is apiv2 followed by the fully qualified service name and method, so it must
        // stay in step with SERVICE_NAME.
        val path = "/" + "apiv2" + "/" + "moment.v1.FavoriteService/CreateFavorite"
        val body: Any? = request
        val timeoutMillis = client.config.timeout
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        // The request and body decoding run on Dispatchers.Default rather than on the caller's
        // dispatcher.
        return withContext(Dispatchers.Default) {
            try {
                val resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(true, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        // setBody hands the request object to the Ktor client's serializer,
                        // labelled as JSON.
                        setBody<Any>(body)
                    }
                    // A timeout of zero or less leaves the Ktor client's own timeouts in place; a
                    // value such as 5000 applies 5000 ms to the request, connect and socket limits
                    // alike.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // The server may report the user's region on any response
                val region = resp.headers["x-user-region"]
                // Blank values are skipped, so an empty header never overwrites the stored region;
                // this check runs before the status check, so error responses update it too.
                if (region != null && region.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                // Success means any 2xx status; the code and message come from the HTTP status
                // line (for example 200 and OK), not from the response body.
                if (resp.status.isSuccess()) {
                    val code = resp.status.value
                    val message = resp.status.description
                    KimiResponse(code, message, resp.body<CreateFavoriteResponse>())
                } else if (!resp.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                    // If the error body cannot be decoded as ErrorResponseV2, the exception goes
                    // to the catch below and the caller gets -1 instead of the real status.
                    val error = resp.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $error" }
                    KimiResponse(resp.status.value, error.message, null, errorV2 = error)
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
     * 删除收藏
     */
    public suspend fun deleteFavorite(request: DeleteFavoriteRequest): KimiResponse<DeleteFavoriteResponse> {
        // This follows the same flow as createFavorite; only the method segment of the path and
        // the decoded response type differ.
        val path = "/" + "apiv2" + "/" + "moment.v1.FavoriteService/DeleteFavorite"
        val body: Any? = request
        val timeoutMillis = client.config.timeout
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        return withContext(Dispatchers.Default) {
            try {
                val resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(true, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody<Any>(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // The server may report the user's region on any response
                val region = resp.headers["x-user-region"]
                if (region != null && region.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                if (resp.status.isSuccess()) {
                    val code = resp.status.value
                    val message = resp.status.description
                    KimiResponse(code, message, resp.body<DeleteFavoriteResponse>())
                } else if (!resp.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                    val error = resp.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $error" }
                    KimiResponse(resp.status.value, error.message, null, errorV2 = error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }

    public companion object {
        /**
         * This value matches the service segment used in both request paths.
         */
        public const val SERVICE_NAME: String = "moment.v1.FavoriteService"
    }
}
