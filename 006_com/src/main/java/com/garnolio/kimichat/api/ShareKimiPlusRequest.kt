/*
 * Sends one HTTP call to the Kimi API and turns the reply into a KimiResponse carrying a
 * ShareScreenShot.Resp. The URL is the host's base address plus path. Query parameters, optional
 * common headers, caller headers and an optional JSON body are added before sending. The status
 * then picks the result: 2xx decodes the payload, 400 and 401 decode an ErrorResponse, and any
 * other status or thrown error gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.ShareScreenShot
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

internal class ShareKimiPlusRequest(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val body: Any?,
    private val queryParams: Parameters,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) {

    suspend fun send(): KimiResponse<ShareScreenShot.Resp> {
        return try {
            val httpResponse: HttpResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod

                // 添加 url 参数
                url {
                    // Parameters are appended as already encoded, so callers must percent-encode
                    // their values themselves.
                    encodedParameters.appendAll(queryParams)
                }

                // 添加 headers
                headers {
                    if (useCommonHeader) {
                        // Common headers go in before headerMap, and appendAll adds values rather
                        // than replacing them, so a name present in both carries both values.
                        appendAll(KimiNet2.commonHeaderParameters())
                    }
                    appendAll(headerMap)
                }

                // 添加 body, 其中有可能会放原生 body 进行上送
                if (body != null) {
                    // The JSON content type is set only when a body exists, so a null body adds no
                    // Content-Type here.
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
            }

            if (httpResponse.status.isSuccess()) {
                KimiResponse(httpResponse.status.value, httpResponse.status.description, httpResponse.body<ShareScreenShot.Resp>())
            } else if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
                // If this body can't be decoded as ErrorResponse, the throw is caught below and
                // the caller gets the -1 error instead of the 400 or 401 code.
                val errorBody = httpResponse.body<ErrorResponse>()
                KimiResponse<ShareScreenShot.Resp>(
                    httpResponse.status.value,
                    errorBody.message,
                    null,
                    errorBody
                )
            } else {
                // Statuses such as 404 or 500 lose their real code here and are reported as -1.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }


}
