/*
 * Streams a successful response body to the caller as decoded text pieces, or hands a failed
 * response to KimiNet2.resolveFail. Bytes are read in packets of up to 1024 bytes. Bytes that
 * cannot yet be decoded are kept in a pending buffer and put in front of the next read. Every
 * callback runs on Dispatchers.Main.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray

internal suspend fun streamResponse(
    response: HttpResponse,
    onSuccess: suspend (KimiSuccessResponse<String>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
) {
    when (response.status.isSuccess()) {
        true -> {
            val reader = response.body<ByteReadChannel>()
            var pending = ByteArray(0)
            while (!reader.isClosedForRead) {
                // Reads up to 1024 bytes, and the inner loop drains that packet before the channel
                // is checked again.
                val packet = reader.readRemaining(1024)
                while (!packet.exhausted()) {
                    // A multi-byte UTF-8 character split across two chunks is held back until its
                    // remaining bytes arrive.
                    val bytes = pending + packet.readByteArray()
                    // Bytes from end onward go back into pending; with 5 bytes and end 4, the last
                    // byte is prepended to the next read.
                    val end = completeUtf8Length(bytes)
                    pending = bytes.copyOfRange(end, bytes.size)
                    // When end is 0, nothing is emitted and all the bytes stay in pending until
                    // more data arrives.
                    if (end == 0) continue
                    withContext(Dispatchers.Main) {
                        onSuccess(
                            KimiSuccessResponse(
                                code = response.status.value,
                                data = bytes.decodeToString(0, end),
                            )
                        )
                    }

                    // The logged size counts the carried-over pending bytes as well as the new
                    // ones.
                    Log.e("KimiNet2") { "chunk size:${bytes.size}" }
                }
            }
            // Once the channel closes, any leftover bytes are decoded as they are, so an
            // incomplete sequence still reaches the caller.
            if (pending.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    onSuccess(
                        KimiSuccessResponse(
                            code = response.status.value,
                            data = pending.decodeToString(),
                        )
                    )
                }
            }
        }

        else -> {
            withContext(Dispatchers.Main) {
                KimiNet2.resolveFail(response, onFailure)
            }
        }
    }
}
