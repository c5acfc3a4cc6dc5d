/*
 * Builds the URL from the host's API base and the path, then sends a JSON POST through the shared
 * KimiNet2 client. It returns the raw HttpResponse, so callers must check the status and decode
 * the body themselves.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.util.StringValues

internal suspend fun apiPostResponse(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    queryParams: Parameters
): HttpResponse {
    val baseUrl = KimiNet2.apiBaseUrl(host)
    val url = baseUrl.plus(path)

    return KimiNet2.kimiKtor.post(url) {
        url {
            // Query parameters go into encodedParameters, so they are used as already encoded and
            // must be escaped by the caller.
            this.encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        contentType(ContentType.Application.Json)
        setBody(body)
        method = HttpMethod.Post
    }
}
