/*
 * Performs one HTTP call to the Kimi API and wraps the reply in a KimiResponse holding a
 * GetSubscribedKimiPlusHistory.Response. The request is built from the host's base URL plus path,
 * encoded query parameters, headers and an optional JSON body. The response status chooses the
 * outcome: 2xx decodes the payload, 400 or 401 decode an ErrorResponse, and any other status or
 * exception becomes code -1 with a fixed message and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.GetSubscribedKimiPlusHistory
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal class SubscribedKimiPlusListRequest(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val body: Any?,
    private val queryParams: Parameters,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) {

    suspend fun send(): KimiResponse<GetSubscribedKimiPlusHistory.Response> {
        return try {
            val httpResponse: HttpResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod

                // 添加 url 参数
                url {
                    // Values are taken as already percent-encoded; unencoded reserved characters
                    // would reach the server unchanged.
                    encodedParameters.appendAll(queryParams)
                }

                // 添加 headers
                headers {
                    if (useCommonHeader) {
                        // Shared headers are added first, then headerMap; duplicate names end up
                        // with both values because nothing is overwritten.
                        appendAll(KimiNet2.commonHeaderParameters())
                    }
                    appendAll(headerMap)
                }

                // 添加 body, 其中有可能会放原生 body 进行上送
                if (body != null) {
                    // Content-Type is JSON only when a body is passed; with a null body nothing is
                    // serialized.
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }

            if (httpResponse.status.isSuccess()) {
                // Success covers the whole 2xx range, and the reported message is the status
                // description, e.g. "OK" for 200.
                KimiResponse(httpResponse.status.value, httpResponse.status.description, httpResponse.body<GetSubscribedKimiPlusHistory.Response>())
            } else if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
                // A 400 or 401 reply whose body isn't a valid ErrorResponse throws here and falls
                // through to the catch, returning -1.
                val errorBody = httpResponse.body<ErrorResponse>()
                KimiResponse<GetSubscribedKimiPlusHistory.Response>(
                    httpResponse.status.value,
                    errorBody.message,
                    null,
                    errorBody
                )
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (ex: Throwable) {
            // Every throwable, including network and decoding failures, ends up as the same -1
            // result with a null body.
            ex.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }


}
