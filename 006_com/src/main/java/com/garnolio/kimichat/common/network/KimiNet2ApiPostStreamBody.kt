/*
 * Streams a successful POST response body to onSuccess as UTF-8 text pieces, or sends a
 * non-success status to onFailure. The body is read as a ByteReadChannel in passes of at most 1024
 * bytes. Bytes after the last whole character are kept in pending and put in front of the next
 * pass, so each callback gets decodable text. Callbacks run on Dispatchers.Main, one per piece, in
 * arrival order.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import io.ktor.util.date.getTimeMillis
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray
import kotlin.reflect.typeOf

suspend fun apiPostStreamBody(
    response: HttpResponse,
    onSuccess: suspend (response: KimiSuccessResponse<String>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit
) {
    if (response.status.isSuccess()) {
        val channel = response.call.bodyNullable(
            TypeInfo(
                ByteReadChannel::class,
                try {
                    // If reflection cannot build the KType, TypeInfo gets null and the lookup
                    // relies on the class alone.
                    typeOf<ByteReadChannel>()
                } catch (_: Throwable) {
                    null
                }
            )
        ) as ByteReadChannel

        // 按最多 1024 字节分块读取，每块在主线程回调
        var pending = ByteArray(0)
        while (!channel.isClosedForRead) {
            // Each pass takes at most 1024 bytes; a multi-byte UTF-8 character split across two
            // chunks is held back until its remaining bytes arrive.
            val source = channel.readRemaining(1024L)
            while (!source.exhausted()) {
                val bytes = pending + source.readByteArray()
                val end = completeUtf8Length(bytes)
                pending = bytes.copyOfRange(end, bytes.size)
                // Example: a pass holding only the first two bytes of a three-byte character gives
                // end 0, so nothing is sent and those bytes wait in pending.
                if (end == 0) continue
                val text = bytes.decodeToString(0, end)
                withContext(Dispatchers.Main) {
                    onSuccess(KimiSuccessResponse(code = response.status.value, data = text))
                }
                Log.e("KimiNet2") { "onSuccess: $text" }
            }
        }
        // Bytes still pending when the channel closes are sent as they are, and decodeToString
        // replaces an incomplete sequence with U+FFFD.
        if (pending.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                onSuccess(KimiSuccessResponse(code = response.status.value, data = pending.decodeToString()))
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            onFailure(KimiFailureResponse(response.status.value, response.status.description))
        }
    }
}
