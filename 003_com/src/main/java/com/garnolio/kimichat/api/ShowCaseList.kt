/*
 * Submits a URL-encoded form to the host's API base URL plus the path and wraps the outcome in a
 * KimiResponse of ShowCases. The form fields come from ShowCaseFormParams and the headers from
 * ShowCaseFormHeaders. Status handling follows the same three ways: 2xx decodes ShowCases, 400 or
 * 401 decodes an ErrorResponse, and anything else, or any thrown exception, gives -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import io.ktor.util.StringValues

internal suspend fun showCaseList(
    host: Host,
    path: String,
    formMap: Map<String, String>,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<ShowCases> = try {
    val resp = KimiNet2.kimiKtor.submitForm(
        KimiNet2.apiBaseUrl(host) + path,
        parameters(ShowCaseFormParams(formMap)),
        false,
        block = ShowCaseFormHeaders(useCommonHeader, headerMap)
    )

    if (resp.status.isSuccess()) {
        KimiResponse(resp.status.value, resp.status.description, resp.body<ShowCases>())
    } else if (resp.status.value == 400 || resp.status.value == 401) {
        // The log text is built only when this lambda runs.
        Log.e("KimiNet2") { ShowCaseErrorLog(resp).invoke() }
        val errorResponse = resp.body<ErrorResponse>()
        // The server's error message and the full ErrorResponse reach the caller along with the
        // real status code.
        KimiResponse(resp.status.value, errorResponse.message, null, errorResponse)
    } else {
        // Other statuses lose their code and get -1 with a fixed message.
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
} catch (throwable: Throwable) {
    throwable.printStackTrace()
    KimiResponse<ShowCases>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
}
