/*
 * Sends a multipart POST to a path under the base URL for the given host and returns the response
 * unread. The body holds each text parameter, then one binary part described by a BinaryData.
 * Upload progress is forwarded to the caller's suspend callback.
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

suspend fun submitFormWithBinaryDataResp(host: Host,
                                         path: String, useCommonHeader: Boolean,
                                         params: Map<String, String>,
                                         binaryData: BinaryData,
                                         onProgress: suspend (bytesSent: Long, totalBytes: Long) -> Unit
): HttpResponse {
    val client = KimiNet2.kimiKtor
    return client.submitFormWithBinaryData(url = KimiNet2.apiBaseUrl(host) + path,
        formData = formData {
            // Text fields go first, in the map's iteration order; an empty map yields a body
            // holding only the binary part.
            params.forEach {
                append(it.key, it.value)
            }
            append(key = binaryData.key,
                value = binaryData.byteArray,
                Headers.build {
                    append(HttpHeaders.ContentType, binaryData.contentType)
                    // The part's name comes from binaryData.key, and this header carries only the
                    // filename, set between double quotes as given.
                    append(HttpHeaders.ContentDisposition, "filename=\"${binaryData.fileName}\"")
                }
            )
        }) {
        onUpload { bytesSent, totalBytes ->
            // Ktor gives a null total when the body length is unknown; that reads as -1 here.
            onProgress(bytesSent, totalBytes ?: -1L)
        }
        headers(KimiNet2.addHeader(useCommonHeader))
        method=HttpMethod.Post
    }
}
