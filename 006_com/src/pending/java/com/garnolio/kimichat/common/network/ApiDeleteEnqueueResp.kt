/*
 * Builds and sends a DELETE request to the host's base URL plus path, with query parameters and
 * headers, and returns the raw response without checking its status or catching failures.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

private suspend fun apiDeleteEnqueueResp(
    host: Host,
    path: String,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): HttpResponse {
    val client = KimiNet2.kimiKtor
    val response: HttpResponse = client.request(KimiNet2.apiBaseUrl(host) + path) {
        url {
            // Parameters are added as already encoded, so callers must encode them first.
            encodedParameters.appendAll(queryParams)
        }
        headers {
            if (useCommonHeader) appendAll(KimiNet2.commonHeaderParameters())
            appendAll(headerMap)
        }
        this.method = HttpMethod.Delete
    }
    return response
}
