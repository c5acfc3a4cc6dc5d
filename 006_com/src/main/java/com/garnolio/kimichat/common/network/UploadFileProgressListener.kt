/*
 * Passes Ktor upload progress for file uploads on to a caller callback, logging each event and
 * running the callback on the main dispatcher.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.content.ProgressListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UploadFileProgressListener(private val onProgress: suspend (bytesSentTotal: Long, contentLength: Long) -> Unit) :
    ProgressListener {
    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        Log.i("KimiNet2") { "Sent $bytesSentTotal bytes from $contentLength" }
        // Progress is reported to the caller on the main dispatcher
        withContext(Dispatchers.Main) {
            // A null content length, meaning the total is unknown, is reported as 0.
            onProgress.invoke(bytesSentTotal, contentLength ?: 0)
        }
    }
}
