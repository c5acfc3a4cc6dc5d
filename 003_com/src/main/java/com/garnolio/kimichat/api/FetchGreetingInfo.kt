/*
 * Sends one HTTP request through the shared KimiNet2 client and wraps the outcome in a
 * KimiResponse of Greetings. The request is built from the given host, path, method, query
 * parameters, headers, optional JSON body and timeout. Success statuses carry the decoded
 * Greetings. A 400 or 401 carries a decoded ErrorResponse and its message. Every other status, and
 * any thrown error, yields code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun fetchGreetingInfo(
    host: Host,
    apiPath: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeoutMillis: Long,
    queryParams: Parameters
): KimiResponse<Greetings> {
    // Catching Throwable turns network, timeout and body-decoding failures into the -1 response
    // instead of letting them propagate, including failures inside the 400/401 branch.
    return try {
        val client = KimiNet2.kimiKtor
        val httpResponse = client.request {
            // The base URL and apiPath are joined by plain string concatenation, with no separator
            // added between them.
            url(KimiNet2.apiBaseUrl(host) + apiPath)
            this.method = httpMethod
            url {
                // The parameters go into encodedParameters, so the values in queryParams are sent
                // as already encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body)
                }
            }

            // set timeout
            if (timeoutMillis > 0) {
                // The timeout is set only for positive values, and one value then covers the
                // request, connect and socket timeouts. Zero or a negative value leaves the
                // client's own timeout settings in place.
                timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }

        when {
            httpResponse.status.isSuccess() -> {
                KimiResponse(
                    httpResponse.status.value,
                    httpResponse.status.description,
                    httpResponse.body<Greetings>()
                )
            }
            // For example, a 401 logs the status, decodes the body as ErrorResponse and uses its
            // message as the description.
            httpResponse.status.value == 400 || httpResponse.status.value == 401 -> {
                Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
                val errorResponse = httpResponse.body<ErrorResponse>()
                KimiResponse(
                    httpResponse.status.value,
                    errorResponse.message,
                    null,
                    errorResponse
                )
            }
            else -> {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
