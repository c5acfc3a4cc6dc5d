/*
 * Sends a form request built from a plain map and returns a KimiResponse instead of calling
 * callbacks. Being inline and reified lets the success body be decoded as R. A 400 or 401 yields
 * the parsed ErrorResponse, and every other failure, whether thrown or by status, maps to code -1
 * with a generic message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues

internal suspend inline fun <reified R> submitFormRequest(
    host: Host,
    path: String,
    formMap: Map<String, String>,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<R> {
    return try {
        val response = KimiNet2.kimiKtor.submitForm(
            url = KimiNet2.apiBaseUrl(host) + path,
            formParameters = parameters { formMap.forEach { (key, value) -> append(key, value) } },
            encodeInQuery = false,
        ) {
            headers {
                if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
                appendAll(headerMap)
            }
        }
        when {
            response.status.isSuccess() -> {
                KimiResponse(response.status.value, response.status.description, response.body())
            }

            response.status.value == 400 || response.status.value == 401 -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody = response.body<ErrorResponse>()
                // The error message is passed on as it is, with no fallback for an empty string.
                KimiResponse(response.status.value, errorBody.message, null, errorBody)
            }

            else -> {
                // Unlike submitFormEnqueueBody, other error statuses report -1 rather than the
                // HTTP status code.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
