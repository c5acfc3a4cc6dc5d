/*
 * Sends a ListDoodles RPC as a JSON POST to the Kimi API host and wraps the outcome in a
 * KimiResponse. The request is built by hand from fixed settings, with only the timeout taken from
 * the client's config. A non-blank region header on the reply is stored in KimiDataCenter whether
 * or not the call succeeded. A success status yields the parsed ListDoodlesResponse, an error
 * status yields the parsed ErrorResponseV2, and any thrown error yields code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.doodle.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoodleService(val client: KimiRpcClient = KimiRpcClient.default) {
    suspend fun listDoodles(
        request: ListDoodlesRequest,
    ): KimiResponse<ListDoodlesResponse> {
        // The path is the "apiv2" prefix plus the full service name and method; it is appended to
        // the base URL that KimiNet2 gives for Host.Kimi.
        val path = "/" + "apiv2" + "/" + "kimi.gateway.doodle.v1.DoodleService/ListDoodles"
        val body: Any? = request
        // A timeout of zero or less leaves the client's own timeouts untouched, because the block
        // below only runs for positive values.
        val timeoutMillis = client.config.timeout
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val url = KimiNet2.apiBaseUrl(host) + path
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.method = httpMethod
                builder.url { encodedParameters.appendAll(queryParams) }
                // KimiNet2.addHeader merges the shared headers with the (empty) extra header map
                // because useCommonHeader is true.
                builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                if (body != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(body)
                }
                // With a timeout of 30000, the request, connect and socket limits are each set to
                // 30000 ms.
                if (timeoutMillis > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeoutMillis
                        connectTimeoutMillis = timeoutMillis
                        socketTimeoutMillis = timeoutMillis
                    }
                }
                val resp = HttpStatement(builder, kimiKtor).execute()

                // The server reports the user's region in a response header
                val region = resp.headers["x-user-region"]
                // A missing or blank header leaves the stored region as it was.
                if (region != null && !region.isBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }

                // On a 2xx reply the code and message come from the HTTP status line, such as 200
                // and "OK", and the body is read as ListDoodlesResponse.
                if (resp.status.isSuccess()) {
                    val code = resp.status.value
                    val message = resp.status.description
                    val data = resp.call.bodyNullable(typeInfo<ListDoodlesResponse>()) as ListDoodlesResponse
                    return@withContext KimiResponse(code, message, data)
                }
                if (!resp.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
                    // On a non-2xx reply the data is null and the message comes from the error
                    // body instead of the status line.
                    val error = resp.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
                    Log.e("KimiNet2") { "onResponse body: $error" }
                    return@withContext KimiResponse(resp.status.value, error.message, null, errorV2 = error)
                }
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }

    companion object {
        const val SERVICE_NAME: String = "kimi.gateway.doodle.v1.DoodleService"
    }
}
