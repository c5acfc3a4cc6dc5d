/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and turns the reply into a
 * KimiResponse holding a GetDiscountURLResponse. The constructor fixes every part of the request;
 * execute builds it, sends it, records any region header, then decodes either the success body or
 * an ErrorResponseV2. Errors thrown while building, sending or decoding become a code -1 response
 * instead of an exception.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * GetDiscountURL
 */
class DiscountUrlRpc(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {

    /**
     * Returns a KimiResponse whatever happens: any Throwable is caught at the end and mapped to
     * status -1 with a fixed message.
     */
    suspend fun execute(): KimiResponse<GetDiscountURLResponse> {
        return try {
            // The URL is plain string concatenation of the host's base URL and path, with no
            // separator inserted.
            val resp: HttpStatement = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                // Parameters go into encodedParameters, so they must already be encoded; appendAll
                // keeps repeated names as separate entries.
                this.url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                val requestBody = body
                // A null body sets neither content type nor body. OutgoingContent is sent as is,
                // while any other object goes to the client's serializer typed only as Any.
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    if (requestBody is OutgoingContent) {
                        setBody(requestBody)
                    } else {
                        setBody(requestBody, typeInfo<Any>())
                    }
                }
                // Zero or less keeps the client's defaults; a positive value such as 5000 sets
                // request, connect and socket limits all to 5000 ms.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = this@DiscountUrlRpc.timeout
                        connectTimeoutMillis = this@DiscountUrlRpc.timeout
                        socketTimeoutMillis = this@DiscountUrlRpc.timeout
                    }
                }
            }
            // Nothing is sent before this call.
            val response = resp.execute()

            // Listen to user region info.
            response.headers["x-user-region"]?.let { userRegion ->
                if (userRegion.isNotBlank()) {
                    // Runs for success and error replies alike, before any body is read; blank
                    // values are ignored.
                    KimiDataCenter.updateUserRegion(userRegion)
                }
            }

            // A decode failure of the success body is caught below and becomes the -1 result.
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<GetDiscountURLResponse>())
            } else if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                // The error body's message becomes the response message, and the whole object is
                // kept in errorV2.
                val error = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { "onResponse body: ${error}" }
                KimiResponse(response.status.value, error.message, data = null, errorV2 = error)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

}
