/*
 * Sends one HTTP request through the shared Ktor client held by KimiNet2, built from a host, path,
 * method, query parameters, headers and an optional body. Every outcome is folded into a
 * KimiResponse<BaseResponse>: 2xx carries the decoded body, 400 and 401 carry a decoded
 * ErrorResponse, and everything else, thrown errors included, becomes code -1.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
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

suspend inline fun deleteToneRequest(
    host: Host,
    path:String,
    httpMethod: HttpMethod,
    body: Any? = null,
    queryParams:Parameters,
    useCommonHeader: Boolean= true,
    headerMap: StringValues
): KimiResponse<BaseResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val requestBuilder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host)+path)
            method = httpMethod
            url {
                // Query values are appended as already encoded, so the caller must percent-encode
                // them beforehand.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                if (useCommonHeader) {
                    // Common headers go in first and headerMap follows; appendAll adds values
                    // instead of replacing them, so a name present in both ends up with both
                    // values.
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            // 添加请求体
            body?.let {
                // The JSON content type is set only when a body exists; with a null body no
                // content type is added here.
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }
        val response = HttpStatement(requestBuilder, client).execute()
        return if (response.status.isSuccess()) {
            // On 2xx the code is the raw status, for example 200 with description "OK", and data
            // is decoded as BaseResponse.
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body()
            )
        } else {
            // Only 400 and 401 decode an ErrorResponse. A 404 or 500 skips decoding and returns -1
            // with null data.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorResponse: ErrorResponse = response.body()
                KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        // Any Throwable, including a failed decode of either body, is turned into code -1 instead
        // of propagating to the caller.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
