/*
 * Uploads a raw byte array as a multipart POST under the fixed field name "file", after any text
 * parameters, and streams upload progress to the caller. It takes the file's bytes, type and name
 * as separate arguments, and it builds the filename value through KimiNet2.appendQuotedString
 * rather than adding quotes inline.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.onUpload
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

suspend fun uploadFileResp(host: Host,
                           path: String,
                           useCommonHeader: Boolean,
                           params: Map<String, String>,
                           byteArray: ByteArray,
                           fileType: String,
                           fileName: String,
                           onProgress: suspend (bytesSent: Long, totalBytes: Long) -> Unit,
): HttpResponse {
    val client = KimiNet2.kimiKtor
    // The URL is the host's base URL with path joined by plain concatenation, so path must supply
    // any separator it needs.
    return client.submitFormWithBinaryData(url = KimiNet2.apiBaseUrl(host) + path,
        formData = formData {
            params.forEach {
                append(it.key, it.value)
            }
            append(key = "file",
                value = byteArray,
                Headers.build {
                    append(HttpHeaders.ContentType, fileType)
                    append(HttpHeaders.ContentDisposition, "filename=${ KimiNet2.appendQuotedString(fileName) }")
                }
            )
        }) {
        onUpload { bytesSent, totalBytes ->
            // Ktor gives a null total when the body length is unknown; that reads as -1 here.
            onProgress(bytesSent, totalBytes ?: -1L)
        }
        // Applies the header block that KimiNet2.addHeader returns for useCommonHeader to this
        // request only.
        headers(KimiNet2.addHeader(useCommonHeader))
        method=HttpMethod.Post
    }
}
