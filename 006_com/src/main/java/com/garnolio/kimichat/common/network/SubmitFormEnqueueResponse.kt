/*
 * Posts form parameters in the request body to the host's API base URL plus path, and returns the
 * raw HttpResponse for callers to interpret. Common headers are added first when requested, then
 * every headerMap entry.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import io.ktor.util.StringValues

internal suspend fun submitFormEnqueueResponse(
    host: Host,
    path: String,
    formParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): HttpResponse {
    return KimiNet2.kimiKtor.submitForm(
        url = KimiNet2.apiBaseUrl(host) + path,
        formParameters = formParams,
        encodeInQuery = false,
    ) {
        headers {
            if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
            appendAll(headerMap)
        }
    }
}
