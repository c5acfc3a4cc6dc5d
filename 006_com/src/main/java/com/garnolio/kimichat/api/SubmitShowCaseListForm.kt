/*
 * Posts a form to a host's API path and turns the reply into a KimiResponse of ShowCases. A
 * success status parses the body as ShowCases, and 400 or 401 parses it as an ErrorResponse whose
 * message is used. Any other status, or any thrown error, gives code -1 with a fixed network-error
 * message and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues

suspend fun submitShowCaseListForm(
    host: Host,
    path: String,
    formMap: Map<String, Any>,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<ShowCases> {
    try {
        // Every form value goes through toString(), so the map may hold values of any type.
        val response = KimiNet2.kimiKtor.submitForm(url = KimiNet2.apiBaseUrl(host) + path, formParameters = parameters {
            formMap.forEach { (key, value) -> append(key, value.toString()) }
        }) {
            headers {
                // Common headers go in before headerMap, so both sets are sent when the flag is
                // on.
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
        }

        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value, response.status.description, response.body<ShowCases>()
            )
        } else {
            // Only 400 and 401 carry a parseable error body
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val err: ErrorResponse = response.body()
                // The whole ErrorResponse is returned as well as its message.
                return KimiResponse(response.status.value, err.message, null, err)
            } else {
                return KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
    }
    // Reached only after a caught Throwable, since every other path returns inside the try.
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
