/*
 * Builds a JSON POST to the host's base URL plus path, with query parameters, optional common
 * headers and caller headers. It executes the request with the shared KimiNet2 client and returns
 * the raw HttpResponse without checking its status. The opt-in allows the builder's body and
 * bodyType to be set directly.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

suspend fun leaveMessageRequest(
    host: Host,
    path: String,
    body: Any?,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
): HttpResponse {
    val client = KimiNet2.kimiKtor
    // This is plain concatenation, and no separator is added between the base URL and path.
    val absoluteUrl = "${KimiNet2.apiBaseUrl(host)}$path"
    val httpStatement = HttpStatement(
        HttpRequestBuilder().apply {
            url(absoluteUrl)
            url {
                // Values go into encodedParameters, so they are expected to be URL-encoded
                // already.
                encodedParameters.appendAll(queryParams)
            }
            headers {
                // Common headers are added first and headerMap after. A name present in both keeps
                // both values rather than being replaced.
                if (useCommonHeader) {
                    appendAll(KimiNet2.commonHeaderParameters())
                }
                appendAll(headerMap)
            }
            contentType(ContentType.Application.Json)
            // A null body sends NullBody. OutgoingContent is sent as already-built content with no
            // bodyType. Any other object gets Any? type info for the client pipeline to transform.
            when (body) {
                null -> {
                    this.body = NullBody
                    bodyType = typeInfo<Any?>()
                }

                is OutgoingContent -> {
                    this.body = body
                    bodyType = null
                }

                is Any -> {
                    this.body = body
                    bodyType = typeInfo<Any?>()
                }
            }
            method = HttpMethod.Post
        },
        client,
    )
    // execute() without a block returns a response whose body is already read into memory, so
    // callers can read it after this returns.
    return httpStatement.execute()
}
