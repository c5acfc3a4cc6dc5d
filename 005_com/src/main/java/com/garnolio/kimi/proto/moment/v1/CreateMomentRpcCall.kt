/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and wraps the outcome in a
 * KimiResponse. Every request detail is fixed in the constructor. invoke builds the request,
 * records any user region the server reports, and then decodes either a CreateMomentResponse or an
 * ErrorResponseV2. Any thrown failure becomes status -1.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

class CreateMomentRpcCall(
    private val host: Host?,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues?,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters
) {
    suspend operator fun invoke(): KimiResponse<CreateMomentResponse?> {
        try {
            // A null host falls back to Host.Kimi, and path is appended to that base URL
            // unchanged.
            val response: HttpResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host ?: Host.Kimi) + path) {
                method = httpMethod
                url {
                    // These are added as already-encoded parameters, so queryParams must be
                    // percent-encoded before they reach this call.
                    encodedParameters.appendAll(queryParams)
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // The builder has its own body property, so the call's body is read explicitly
                val requestBody = this@CreateMomentRpcCall.body
                // With a null body, neither a body nor a JSON content type is sent.
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    when (requestBody) {
                        is OutgoingContent -> {
                            setBody(body = requestBody)
                        }

                        else -> {
                            setBody(body = requestBody)
                        }
                    }
                }
                // A zero or negative timeout leaves the client's own timeouts in place. A positive
                // value sets the request, connect and socket timeouts alike, so 5000 makes each
                // one 5000 ms.
                if (timeout > 0) {
                    timeout { requestTimeoutMillis = timeout; connectTimeoutMillis = timeout; socketTimeoutMillis = timeout }
                }
            }
            // This runs before the status check, so error responses can also update the stored
            // region. Blank header values are ignored.
            response.headers["x-user-region"]?.let {
                if (it.isNotBlank()) {
                    KimiDataCenter.updateUserRegion(it)
                }
            }
            return if (response.status.isSuccess()) {
                KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.call.body<CreateMomentResponse>() as CreateMomentResponse
                )
            } else {
                if (response.status.isSuccess()) {
                    KimiResponse(-1, "网络连接错误，请稍后重试", null)
                } else {
                    Log.e("KimiNet2", msg = {
                        "onResponse: ${response.status.value}, errorBody : $response"
                    })
                    // If the error body cannot be decoded as ErrorResponseV2, the exception goes
                    // to the catch below.
                    val errorResponse: ErrorResponseV2 = response.call.body()
                    Log.e("KimiNet2", msg = {
                        "onResponse body: $errorResponse"
                    })
                    // Keeps the HTTP status code and carries both the server's message and the
                    // whole error object.
                    KimiResponse(response.status.value, errorResponse.message, null, errorV2 = errorResponse)
                }
            }
        } catch (t: Throwable) {
            // Network, timeout and decoding failures all end here and yield code -1 with a fixed
            // message and no data.
            t.printStackTrace()
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }
}
