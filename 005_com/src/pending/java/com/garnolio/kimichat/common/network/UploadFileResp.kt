/*
 * Uploads a byte array as a multipart POST to a path under the chosen host's base URL and returns
 * the raw HttpResponse. The plain string params come first, then one part under the fixed field
 * name "file", with the caller's content type and file name. Progress is reported through
 * onProgress while the body is sent.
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

suspend fun uploadFileResp(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    params: Map<String, String>,
    byteArray: ByteArray,
    fileType: String,
    fileName: String,
    onProgress: suspend (Long, Long) -> Unit
): HttpResponse {
    val httpClient = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host = host) + path
    return httpClient.post {
        method = HttpMethod.Post
        url(url)
        headers(KimiNet2.addHeader(useCommonHeader))
        setBody(
            MultiPartFormDataContent(
                formData {
                    // Params are appended in map order, before the file part, and a Map cannot
                    // hold repeated keys.
                    params.forEach { (key, value) ->
                        append(key, value)
                    }
                    // The field name is always "file", whatever the params hold, so a param also
                    // named "file" would sit beside it as a separate text part.
                    append(
                        key = "file",
                        value = byteArray,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, fileType)
                            // The file name is passed through KimiNet2.appendQuotedString rather
                            // than being wrapped in quotes here.
                            append(HttpHeaders.ContentDisposition, "filename=" + KimiNet2.appendQuotedString(fileName))
                        }
                    )
                }
            )
        )
        // Ktor reports the cumulative bytes sent and the total length as the body streams, and
        // these go straight to onProgress.
        onUpload { bytesSentTotal, contentLength -> onProgress(bytesSentTotal, contentLength) }
    }
}
