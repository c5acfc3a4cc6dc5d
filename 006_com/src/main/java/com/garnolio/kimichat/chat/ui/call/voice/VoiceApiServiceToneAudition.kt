/*
 * Issues a single HTTP call via KimiNet2.kimiKtor and maps the reply into a
 * KimiResponse<ToneItem.AuditionResp>. Request building matches the common pattern: the base URL
 * for the host plus path, caller-encoded query parameters, optional common headers followed by
 * caller headers, and a JSON body when one is given. The status then picks which of three result
 * shapes comes back.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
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

suspend inline fun getToneAuditionUrlRequest(
    host: Host,
    path:String,
    httpMethod: HttpMethod,
    body: Any? = null,
    queryParams:Parameters,
    useCommonHeader: Boolean= true,
    headerMap: StringValues
): KimiResponse<ToneItem.AuditionResp> {
    try {
        val client = KimiNet2.kimiKtor
        val requestBuilder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host)+path)
            method = httpMethod
            url {
                // encodedParameters takes the values verbatim, so unencoded characters in
                // queryParams reach the URL unchanged.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                // headerMap is added after the common set; a duplicated header name keeps both
                // entries rather than overriding.
                appendAll(headerMap)
            }
            // 添加请求体
            body?.let {
                // A null body leaves the request without a body and without this content type.
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        val response = HttpStatement(requestBuilder, client).execute()
        return if (response.status.isSuccess()) {
            // A successful status decodes the payload into ToneItem.AuditionResp; for a 201, code
            // is 201 with its status description as message.
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body()
            )
        } else {
            // A 400 or 401 is logged and its body decoded as ErrorResponse, whose message becomes
            // the result message. Any other failing status, such as 403, yields -1 with the fixed
            // network-error text.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorResponse: ErrorResponse = response.body()
                KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        // Exceptions are caught here as well, so a body that cannot be decoded also produces -1
        // with the same text.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
