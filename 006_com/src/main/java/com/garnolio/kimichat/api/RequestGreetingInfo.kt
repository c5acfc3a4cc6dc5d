/*
 * Sends one request for greeting data through KimiNet2's shared Ktor client and turns every
 * outcome into a KimiResponse instead of throwing.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * A success returns the parsed greeting item. A 400 or 401 returns the server's ErrorResponse and
 * its message. Any other status, or any thrown error, returns code -1 with a fixed message and
 * null data.
 */
internal suspend inline fun requestGreetingInfo(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues = StringValues.Empty
): KimiResponse<Greetings.GreetingItem> {
    try {
        val kimiKtor = KimiNet2.kimiKtor
        val response = kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // The values are added as already encoded, so they are not escaped a second time.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // Caller headers go after the common ones and add to them rather than replace
                // them.
                appendAll(headerMap)
            }
            if (body != null) {
                // The JSON content type is only set when there is a body to send.
                contentType(ContentType.Application.Json)
                setBody(body)
            }
        }

        if (response.status.isSuccess()) {
            // The call to response.body() is deserialized to Greetings.GreetingItem, which is
            // inferred from the function's return type.
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.body()
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            // These statuses carry an ErrorResponse body
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If this body fails to parse, the exception is caught below and the caller gets the
            // -1 response.
            response.body<ErrorResponse>().let {
                return KimiResponse(
                    response.status.value,
                    it.message,
                    null,
                    it
                )
            }
        } else {
            // For example, a 500 status ends here, with its own code replaced by -1.
            return KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        return KimiResponse(
            -1,
            "网络连接错误，请稍后重试",
            null
        )
    }
}
