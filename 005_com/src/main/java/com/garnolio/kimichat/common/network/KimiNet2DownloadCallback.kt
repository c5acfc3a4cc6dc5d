/*
 * Handles a download response by passing the body to onSuccess in chunks when the status is a
 * success, or the status description to onFailure otherwise. The file name comes from
 * Content-Disposition, which prefers filename* via KimiNet2.parseFileNameWithCharset. If no name
 * is found, the current time in milliseconds is used.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray

internal class KimiNet2DownloadCallback(
    private val onSuccess: (data: ByteArray, fileSize: Long, filename: String) -> Unit,
    private val onFailure: (reason: String) -> Unit,
) {
    suspend operator fun invoke(response: HttpResponse) {
        if (response.status.isSuccess()) {
            var filename = ""
            // 文件名可能存在两个地方，尽量如果有 filename* 应该使用这个文件名。
            val contentDisposition = response.headers["Content-Disposition"] ?: ""
            // For example, attachment; filename="a.pdf"; size=3 gives a.pdf. A header with no
            // filename= is returned whole by substringAfter, so only an empty header gives an
            // empty name.
            filename = if (contentDisposition.contains("filename*=")) {
                KimiNet2.parseFileNameWithCharset(contentDisposition)
            } else {
                contentDisposition.substringAfter("filename=")
                    .substringBefore(";")
                    .removeSurrounding("\"")
            }
            if (filename.isEmpty()) {
                filename = currentTimeMillis().toString()
            }
            val channel = response.body<ByteReadChannel>()
            while (!channel.isClosedForRead) {
                // Each read takes at most 1024 bytes, and onSuccess gets each chunk with the full
                // content length (0 if absent).
                val packet = channel.readRemaining(1024L)
                while (!packet.exhausted()) {
                    val bytes = packet.readByteArray()
                    onSuccess(bytes, response.contentLength() ?: 0L, filename)
                }
            }
        } else {
            Log.e("KimiNet2") { "download failed: ${response.status.description}" }
            onFailure(response.status.description)
        }
    }
}
