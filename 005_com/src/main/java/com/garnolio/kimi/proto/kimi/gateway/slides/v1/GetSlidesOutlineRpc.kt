/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse
 * typed for GetSlidesOutlineResponse. The URL is the host's API base plus path, and the headers
 * come from KimiNet2.addHeader. A JSON body and a per-request timeout are added only when given. A
 * non-blank x-user-region header updates KimiDataCenter before the status is checked. A 2xx status
 * decodes the body as GetSlidesOutlineResponse, other statuses decode it as ErrorResponseV2, and
 * any throwable gives code -1 with null data.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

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

private const val TAG = "KimiNet2"

suspend fun getSlidesOutlineRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<GetSlidesOutlineResponse> {
    return try {
        val ktor = KimiNet2.kimiKtor
        val response = kotlin.run {
            ktor.request(KimiNet2.apiBaseUrl(host) + path) {
                this.method = httpMethod
                url {
                    // The values are appended to encodedParameters, so callers must pass keys and
                    // values that are already percent-encoded.
                    encodedParameters.appendAll(queryParams)
                }

                headers(KimiNet2.addHeader(useCommonHeader, headerMap))

                // The JSON content type is set only when there is a body, so a null body sends no
                // content type.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

                // Zero or a negative value keeps the client's default limits; 5000 sets all three
                // limits to 5000 ms.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
        }
        // The region is read from every response, including error statuses, before the status is
        // checked.
        val userRegion = response.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        when {
            response.status.isSuccess() -> {
                // The code and message come straight from the HTTP status, for example 200 and its
                // description.
                KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = response.call.body<GetSlidesOutlineResponse>()
                )
            }

            response.status.isSuccess() -> {
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }

            else -> {
                Log.e(TAG) { "onResponse: ${response.status.value}, errorBody : ${response}" }
                // If the error body cannot be read as ErrorResponseV2, the exception goes to the
                // catch block, which returns -1.
                val errorBody = response.call.body<ErrorResponseV2>()
                Log.e(TAG) { "onResponse body: $errorBody" }
                KimiResponse(
                    code = response.status.value,
                    message = errorBody.message,
                    data = null,
                    errorV2 = errorBody
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
