/*
 * Sends a JSON POST through the shared KimiNet2 Ktor client to the host's base URL plus path,
 * attaching query parameters and headers through the ApplyQueryParams and ApplyHeaders objects. It
 * returns the raw response without checking its status, so callers handle error codes themselves.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.util.StringValues

suspend fun executePost(
    host: Host,
    path: String,
    body: Any? = null,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
): HttpResponse {
    val client = KimiNet2.kimiKtor
    // Plain string concatenation, so either the base URL or the path must supply the slash between
    // them.
    val url = KimiNet2.apiBaseUrl(host) + path
    val statement = client.preparePost(url) {
        url(ApplyQueryParams(queryParams))
        headers(ApplyHeaders(useCommonHeader, headerMap))
        contentType(ContentType.Application.Json)
        setBody(body)
    }
    return statement.execute()
}
