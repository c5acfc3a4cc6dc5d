/*
 * Builds and sends a multipart POST that carries string form fields plus one binary part described
 * by a BinaryData, and forwards upload progress to the caller. The base URL comes from
 * KimiNet2.apiBaseUrl for the host and the shared KimiNet2 client sends the request. The raw
 * HttpResponse is returned without any status check.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

internal suspend fun submitFormWithBinaryDataResp(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    params: Map<String, String>,
    binaryData: BinaryData,
    onProgress: suspend (bytesSentTotal: Long, contentLength: Long) -> Unit
): HttpResponse {
    val client = KimiNet2.kimiKtor
    val url = "${KimiNet2.apiBaseUrl(host)}$path"
    val requestBuilder = HttpRequestBuilder().apply {
        url(url)
        headers {
            if (useCommonHeader) {
                // Common headers are added only when requested; otherwise no extra headers are set
                // here.
                appendAll(KimiNet2.commonHeaderParameters())
            }
        }
        setBody(MultiPartFormDataContent(formData {
            params.forEach { (k, v) ->
                append(k, v)
            }
            append(
                key = binaryData.key,
                value = binaryData.byteArray,
                headers = Headers.build {
                    append(HttpHeaders.ContentType, binaryData.contentType)
                    // The file name goes between literal double quotes.
                    append(HttpHeaders.ContentDisposition, "filename=\"${binaryData.fileName}\"")
                })
        }))
        // Ktor calls this listener as body bytes are written, and it invokes onProgress on the
        // main dispatcher.
        onUpload(SubmitFormWithBinaryDataProgressListener(onProgress))
        method = HttpMethod.Post
    }
    return HttpStatement(requestBuilder, client).execute()
}
