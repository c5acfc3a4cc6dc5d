/*
 * Streams a GET download through the header-carrying client and hands the body to onSuccess piece
 * by piece rather than as one array. A non-success status reports its status description through
 * onFailure. A thrown error reports its message through onFailure, or the fixed fallback message
 * when the message is null.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray

internal suspend fun kimiNet2Download(
    urlString: String,
    onFailure: (String) -> Unit,
    onSuccess: (ByteArray, Long) -> Unit,
) {
    try {
        val client = KimiNet2.kimiKtorWithHeaders
        client.prepareGet(urlString).execute { httpResponse ->
            if (httpResponse.status.isSuccess()) {
                val channel: ByteReadChannel = httpResponse.body()
                // Stream the body in chunks of up to 1024 bytes.
                while (!channel.isClosedForRead) {
                    // Each pass reads at most 1024 bytes, so a large body arrives as many chunks.
                    val packet = channel.readRemaining(1024L)
                    while (!packet.exhausted()) {
                        val bytes = packet.readByteArray()
                        // The Long is the total Content-Length, or 0 when absent, not a running
                        // count; callers must sum chunk sizes themselves.
                        onSuccess(bytes, httpResponse.contentLength() ?: 0L)
                    }
                }
            } else {
                Log.e("KimiNet2") { "download failed: ${httpResponse.status.description}" }
                onFailure(httpResponse.status.description)
            }
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        // This also catches exceptions thrown inside the onSuccess callback.
        onFailure(t.message ?: "网络连接错误，请稍后重试")
    }
}
