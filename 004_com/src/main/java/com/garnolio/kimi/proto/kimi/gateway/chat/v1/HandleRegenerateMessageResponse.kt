/*
 * Reads a streamed HTTP response as frames made of a 5-byte prefix and a payload, decodes each
 * payload to text, and passes it to an RpcSession whose consumer side is the flow built from
 * resultChannel. The session is published through sessionDeferred before any status check or body
 * read, so a caller can get it even when the request fails. When that flow completes, the scope is
 * cancelled, and the loop then stops by throwing. Each frame is checked in turn against the skip
 * filter, against the connect-error form, and then parsed into a ChatResponse. On Harmony, parsing
 * is skipped and sends are throttled.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import com.garnolio.kimichat.common.network.rpc.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.io.readByteArray

internal suspend fun handleRegenerateMessageResponse(
    response: HttpResponse,
    resultChannel: Channel<StreamingResultGroup<ChatResponse>>,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    scope: CoroutineScope,
    decoder: ByteArrayUTF8Decoder,
    skipDecodeFilter: (line: String) -> Boolean,
    path: String
) {
    val session = RpcSession(
        response,
        resultChannel.consumeAsFlow()
            .onCompletion { scope.cancel() }
    )
    sessionDeferred.complete(session)

    // A non-success status returns without reading the body or sending anything, so the session
    // receives no results from this call.
    if (!response.status.isSuccess()) {
        return
    }

    val responseReader: ByteReadChannel = response.bodyAsChannel()
    // Each frame starts with 1 flag byte and a 4-byte big-endian payload length.
    val lengthPrefixSize = 5

    while (true) {
        // A closed channel between frames is the normal end of the stream: pending results are
        // flushed and the loop exits without an error.
        if (responseReader.isClosedForRead) {
            session.trySend(resultChannel)
            break
        }

        if (!scope.isActive) {
            throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
        }

        // readRemaining may return fewer bytes than asked when the stream ends early, so a short
        // prefix means a truncated frame and is treated as an error.
        val prefixBytes = responseReader.readRemaining(lengthPrefixSize.toLong()).readByteArray()
        if (prefixBytes.size < lengthPrefixSize) {
            session.trySend(resultChannel)
            throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefixBytes.size}")
        }

        // Offset 1 skips the flag byte: prefix bytes 00 00 00 01 00 give a length of 256, and a
        // set high bit in the length bytes gives a negative value.
        val messageLength = readBigEndianInt(prefixBytes, 1)
        if (messageLength < 0) {
            session.trySend(resultChannel)
            throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
        }

        val messageBytes = responseReader.readRemaining(messageLength.toLong()).readByteArray()
        val messageContent = decoder.decodeToString(messageBytes)

        // Filtered frames are not stored, but the loop still flushes any pending results before
        // reading the next frame.
        if (skipDecodeFilter(messageContent)) {
            session.trySend(resultChannel)
            continue
        }

        // The stream is aborted only when the content decodes to a ConnectError with a known
        // detail; otherwise the frame falls through and is handled as ordinary content.
        if (messageContent.considerAsConnectError()) {

            val connectError: ConnectError? = try {
                messageContent.takeUnless { it.isEmpty() }
                    ?.let { KimiJson.json.decodeFromString<ConnectError?>(it) }
            } catch (throwable: Throwable) {
                Log.e("KimiJson") { "decode failed, content:$messageContent, throwable=$throwable" }
                null
            }

            val errorDetail = connectError?.getKnownErrorDetail()
            if (connectError != null && errorDetail != null) {
                session.trySend(resultChannel)
                Log.e("RpcSession") {
                    "handle connect-error response </END_OF_STREAM>:\ncontent:$messageContent"
                }
                Tracker("android_tech_rpc_error")
                    .with("error_detail", errorDetail.toString())
                    .with("error", messageContent)
                    .with("path", path)
                    .track()
                throw ConnectErrorException(connectError)
            }
        }

        Log.e("RpcSession") { "handle content:$messageContent" }

        val forceSend = false
        // On Harmony, the loop pauses 8 ms per frame while the session holds more than 25 results,
        // which slows how fast frames are read.
        if (isHarmony() && session.sizeOfStreamingResultList > 25) {
            Log.e("RpcSession") { "harmony list size extended ${session.sizeOfStreamingResultList}" }
            delay(8)
        }

        // Empty content or a decode failure yields a null ChatResponse, but the raw text is still
        // handed to the session.
        val maybeChatResponse = if (!isHarmony()) {
            try {
                messageContent.takeUnless { it.isEmpty() }
                    ?.let {
                        KimiJson.json.decodeFromString<ChatResponse?>(it)
                    }
            } catch (throwable: Throwable) {
                Log.e("KimiJson") { "decode failed, content:$messageContent, throwable=$throwable" }
                null
            }
        } else {
            null
        }

        session.onStreamingResult(StreamingResult(messageContent, maybeChatResponse))

        // On Harmony, sends are skipped while the session's last emit is at most 50 ms old, so
        // frames arriving in quick succession accumulate until a later send.
        if (isHarmony() && (currentTimeMillis() - session.lastEmitTime <= 50) && !forceSend) {
            continue
        }
        session.trySend(resultChannel)
    }
}
