/*
 * Sends one multipart POST to a path under the chosen host's base URL and returns the raw
 * HttpResponse. The body holds the string params as plain form fields, followed by a single binary
 * part whose field name, bytes, content type and file name all come from BinaryData. Progress is
 * reported to onProgress while the body is sent.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.onUpload
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

suspend fun submitFormWithBinaryDataResp(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    params: Map<String, String>,
    binaryData: BinaryData,
    onProgress: suspend (Long, Long) -> Unit
): HttpResponse {
    val httpClient = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host) + path
    return httpClient.post {
        method = HttpMethod.Post
        url(url)
        headers(KimiNet2.addHeader(useCommonHeader))
        setBody(
            MultiPartFormDataContent(
                formData {
                    // Text fields go in the map's iteration order, ahead of the file part; keys
                    // can't repeat because they come from a Map.
                    params.forEach { (key, value) ->
                        append(key, value)
                    }
                    append(
                        key = binaryData.key,
                        value = binaryData.byteArray,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, binaryData.contentType)
                            // binaryData.fileName is placed between double quotes exactly as
                            // given.
                            append(HttpHeaders.ContentDisposition, "filename=\"${binaryData.fileName}\"")
                        }
                    )
                }
            )
        )
        // Ktor calls this as the body is written, passing the running total of bytes sent and the
        // content length, and both are forwarded to onProgress unchanged.
        onUpload { bytesSentTotal, contentLength -> onProgress(bytesSentTotal, contentLength) }
    }
}
