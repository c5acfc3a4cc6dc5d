/*
 * Adapts Ktor upload progress events for binary form submissions into a caller callback, logging
 * each event and running the callback on the main dispatcher.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.content.ProgressListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitFormWithBinaryDataProgressListener(private val onProgress: suspend (bytesSentTotal: Long, contentLength: Long) -> Unit) :
    ProgressListener {
    override suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?) {
        Log.i("KimiNet2") { "Sent $bytesSentTotal bytes from $contentLength" }
        // Progress is reported to the caller on the main dispatcher
        withContext(Dispatchers.Main) {
            // An unknown total length arrives as null and is passed on as 0.
            onProgress.invoke(bytesSentTotal, contentLength ?: 0)
        }
    }
}
