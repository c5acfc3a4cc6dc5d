/*
 * Sends a JSON POST to the API base URL for the host plus path and returns the raw HttpResponse,
 * unchecked and undecoded, for the caller to handle.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.util.StringValues

internal suspend fun apiPostEnqueueResponse(
    host: Host,
    path: String,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): HttpResponse {
    val urlString = KimiNet2.apiBaseUrl(host) + path
    return KimiNet2.kimiKtor.request(urlString) {
        url {
            encodedParameters.appendAll(queryParams)
        }
        headers {
            // Common headers go in first and headerMap is appended after, so a name present in
            // both is sent with both values rather than replaced.
            if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
            appendAll(headerMap)
        }
        contentType(ContentType.Application.Json)
        setBody(body)
        method = HttpMethod.Post
    }
}
