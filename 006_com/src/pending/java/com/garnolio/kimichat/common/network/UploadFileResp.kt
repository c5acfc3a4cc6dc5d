/*
 * Sends a file as a multipart POST: the caller's form fields come first, then the file bytes under
 * the fixed part name "file" with the given content type and file name. Headers, the base URL and
 * the client come from KimiNet2, and progress goes through UploadFileProgressListener. The
 * response is returned without a status check.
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

internal suspend fun uploadFileResp(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    formParams: Map<String, String>,
    fileByteArray: ByteArray,
    fileType: String,
    fileName: String,
    onProgress: suspend (bytesSentTotal: Long, contentLength: Long) -> Unit
): HttpResponse {
    val client = KimiNet2.kimiKtor
    val url = "${KimiNet2.apiBaseUrl(host)}$path"
    val requestBuilder = HttpRequestBuilder().apply {
        url(url)
        headers {
            if (useCommonHeader) {
                appendAll(KimiNet2.commonHeaderParameters())
            }
        }
        setBody(MultiPartFormDataContent(formData {
            // Text fields are appended in the map's iteration order, ahead of the file part.
            formParams.forEach { (k, v) ->
                append(k, v)
            }
            append(
                key = "file",
                value = fileByteArray,
                headers = Headers.build {
                    append(HttpHeaders.ContentType, fileType)
                    // Quoting of the file name is left to KimiNet2.appendQuotedString rather than
                    // done inline.
                    append(HttpHeaders.ContentDisposition, "filename=${KimiNet2.appendQuotedString(fileName)}")
                })
        }))
        // Each progress event reaches onProgress on the main dispatcher, with an unknown total
        // reported as 0.
        onUpload(UploadFileProgressListener(onProgress))
        method = HttpMethod.Post
    }
    return HttpStatement(requestBuilder, client).execute()
}
