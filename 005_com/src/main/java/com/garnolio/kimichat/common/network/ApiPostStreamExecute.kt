package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray

/**
 * The response handler of apiPostStream: a 2xx body is read in chunks of at most 1024 bytes and
 * each chunk goes to onSuccess as text, on the main dispatcher; any other status calls onFailure
 * once with the status description.
 */
@Suppress("FunctionName")
internal fun ApiPostStreamExecute(
    onSuccess: suspend (KimiSuccessResponse<String>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
): suspend (HttpResponse) -> Unit = { response ->
    if (response.status.isSuccess()) {
        val channel = response.bodyAsChannel()
        var pending = ByteArray(0)
        while (!channel.isClosedForRead) {
            // Each read takes at most DEFAULT_BUFFER_SIZE bytes; the outer loop ends once the
            // server closes the body.
            val packet = channel.readRemaining(KimiNet2.DEFAULT_BUFFER_SIZE.toLong())
            while (!packet.exhausted()) {
                // A multi-byte character split across two chunks is held back until it is complete.
                val bytes = pending + packet.readByteArray()
                val end = completeUtf8Length(bytes)
                // Example: a chunk ending in the first two bytes of a three-byte character gives
                // end = size - 2; those two bytes lead the next chunk.
                pending = bytes.copyOfRange(end, bytes.size)
                if (end > 0) {
                    val text = bytes.decodeToString(0, end)
                    withContext(Dispatchers.Main) {
                        onSuccess(KimiSuccessResponse(response.status.value, text))
                    }
                    Log.i(KimiNet2.TAG) { "apiPostStream chunk: $text" }
                }
            }
        }
        // Bytes still held back when the body closes are decoded anyway; an incomplete sequence
        // decodes to replacement characters.
        if (pending.isNotEmpty()) {
            val text = pending.decodeToString()
            withContext(Dispatchers.Main) {
                onSuccess(KimiSuccessResponse(response.status.value, text))
            }
            Log.i(KimiNet2.TAG) { "apiPostStream chunk: $text" }
        }
    } else {
        withContext(Dispatchers.Main) {
            onFailure(KimiFailureResponse(response.status.value, response.status.description))
        }
    }
}

/**
 * The block run on the main dispatcher when a streamed POST fails before or while reading: one
 * onFailure call with code -1 and the network error text.
 */
@Suppress("FunctionName")
internal fun ApiPostStreamFailure(
    onFailure: suspend (KimiFailureResponse) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    onFailure(KimiFailureResponse(-1, NET_ERROR_MESSAGE))
}

/** Length of the prefix of [bytes] that does not end inside an incomplete UTF-8 sequence. */
internal fun completeUtf8Length(bytes: ByteArray): Int {
    var i = bytes.size - 1
    var back = 0
    // Steps back over at most three continuation bytes (10xxxxxx) to reach the lead byte.
    while (i >= 0 && back < 3 && (bytes[i].toInt() and 0xC0) == 0x80) {
        i--
        back++
    }
    // An empty array or one made only of continuation bytes has nothing to hold back.
    if (i < 0) return bytes.size
    val lead = bytes[i].toInt() and 0xFF
    val need = when {
        lead >= 0xF0 -> 4
        lead >= 0xE0 -> 3
        lead >= 0xC0 -> 2
        else -> 1
    }
    // Example: a lead byte F0 with only two bytes after it needs 4 but has 3, so the prefix stops
    // before it.
    return if (bytes.size - i < need) i else bytes.size
}
