/*
 * Sends one HTTP request through the shared Ktor client in KimiNet2 and wraps the outcome in a
 * KimiResponse typed for ChatAiPptValid.Resp. A success status gives a decoded body. A 400 or 401
 * gives a decoded ErrorResponse. Any other status, and any exception, gives code -1 with a fixed
 * message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatAiPptValid
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun checkAiPptValidPost(host: Host, path: String, httpMethod: HttpMethod, body: ChatAiPptValid.Req?, queryParams: Parameters, useCommonHeader: Boolean, headerMap: StringValues): KimiResponse<ChatAiPptValid.Resp> {
    return try {
        val httpRequestBuild = KimiNet2.kimiKtor.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            url {
                // The parameters go into encodedParameters, so they are sent as given and must
                // already be percent-encoded by the caller.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // The caller's headers come after the common ones, and appendAll adds values
                // rather than replacing them, so a name in both sets is sent with two values.
                appendAll(headerMap)
            }
            // With a null body, neither a content type nor a body is set.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        val httpResponse: HttpResponse = httpRequestBuild.execute()
        // isSuccess is true for any status from 200 to 299.
        if (httpResponse.status.isSuccess()) {
            KimiResponse(httpResponse.status.value, httpResponse.status.description, httpResponse.body<ChatAiPptValid.Resp>())
        } else if (httpResponse.status.value == HttpStatusCode.BadRequest.value || httpResponse.status.value == HttpStatusCode.Unauthorized.value) {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // If this decode throws, the catch below turns the result into -1.
            val errorResponse: ErrorResponse = httpResponse.body<ErrorResponse>()
            KimiResponse(httpResponse.status.value, errorResponse.message, null, errorResponse)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
