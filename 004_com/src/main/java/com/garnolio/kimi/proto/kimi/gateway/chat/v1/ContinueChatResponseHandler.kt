/*
 * Reads a stream of length-prefixed frames from a chat HTTP response and turns each one into a
 * StreamingResult on an RpcSession that feeds the shared channel. The session is published through
 * sessionDeferred before the body is read, so callers get it even for a failed status. Each frame
 * is decoded to text and may be skipped. It may also abort the stream as a connect error;
 * otherwise it is parsed as a ChatResponse. Exceptions thrown here reach continueChatLaunchBlock,
 * which closes the channel with them.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import com.garnolio.kimichat.common.network.rpc.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray

/**
 * Must run inside httpStatement.execute, because the response body can only be read while that
 * block is active.
 */
internal suspend fun CoroutineScope.continueChatResponseHandler(
    response: HttpResponse,
    channel: Channel<StreamingResultGroup<ChatResponse>>,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    decoder: ByteArrayUTF8Decoder,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // RpcSession will consume Flow<T> from `channel` of ChatResponse
    val rpcSession =
        RpcSession<ChatResponse>(
            response,
            channel.consumeAsFlow().onCompletion(
                continueChatStreamCompletion(coroutineScope = this)
            )
        )
    sessionDeferred.complete(rpcSession)
    // A non-success status stops before any body is read. The caller's finally block then closes
    // the channel, so the session's flow ends without results.
    if (!response.status.isSuccess()) {
        return
    }
    val body = response.bodyAsChannel()
    while (true) {
        // This is the normal end of the stream: the session gets one last trySend before
        // returning.
        if (body.isClosedForRead) {
            rpcSession.trySend(channel)
            return
        }
        // Cancellation is raised as an RpcSessionException, which the caller uses as the channel's
        // close cause.
        if (!isActive) {
            throw RpcSessionException(
                "RpcSession cancelled by parent coroutineContext, isActive=$isActive"
            )
        }
        // 5-byte frame prefix: flags byte followed by a big-endian message length
        val header = body.readRemaining(5L).readByteArray()
        // Fewer than 5 bytes means the body ended inside a prefix, for example with 3 bytes left
        // after the last full frame.
        if (header.size < 5) {
            rpcSession.trySend(channel)
            throw RpcSessionException(
                "RpcSession, Connection closed or invalid prefix length: ${header.size}"
            )
        }
        // The length comes from bytes 1 to 4. A set top bit in byte 1 yields a negative value,
        // which is rejected below.
        val msgLen = readBigEndianInt(header, 1)
        if (msgLen < 0) {
            rpcSession.trySend(channel)
            throw RpcSessionException(
                "RpcSession, Invalid message length: $msgLen"
            )
        }
        // A zero length gives an empty payload and empty text, which is stored with a null
        // ChatResponse.
        val payload = body.readRemaining(msgLen.toLong()).readByteArray()
        val text = decoder.decodeToString(payload)
        // Skipped frames are not recorded as results, but they still trigger a trySend.
        if (skipPredicate(text)) {
            rpcSession.trySend(channel)
            continue
        }
        if (text.considerAsConnectError()) {
            val connectError = try {
                // Empty text or unparsable JSON gives null, so the frame falls through and is
                // handled as an ordinary message.
                if (text.isEmpty()) null
                else KimiJson.json.decodeFromString<ConnectError?>(text)
            } catch (t: Throwable) {
                Log.e("KimiJson") { continueChatKimiJsonLog(text, t) }
                null
            }
            // Only a ConnectError whose error field is non-null aborts the stream. It is tracked
            // together with the raw text and the request path before the exception is thrown.
            connectError?.error?.also {
                rpcSession.trySend(channel)
                Log.e("RpcSession") {
                    continueChatConnectErrorLog(text)
                }
                Tracker("android_tech_rpc_error")
                    .with("error_detail", it.toString())
                    .with("error", text)
                    .with("path", urlString)
                    .track()
                throw ConnectErrorException(connectError)
            }
        }
        Log.e("RpcSession") {
            continueChatRawLog(text)
        }
        if (isHarmony()) {
            // On Harmony, reading slows by 8 ms per frame while more than 25 results are held by
            // the session.
            if (rpcSession.sizeOfStreamingResultList > 25) {
                Log.e("RpcSession") {
                    continueChatBackpressureLog(rpcSession)
                }
                delay(8L)
            }
        }
        // On Harmony the text is stored without parsing, so every StreamingResult carries a null
        // ChatResponse.
        val chatResponse = if (isHarmony()) {
            null
        } else {
            try {
                if (text.isEmpty()) null
                else KimiJson.json.decodeFromString<ChatResponse?>(text)
            } catch (t: Throwable) {
                Log.e("KimiJson") { continueChatKimiJsonLog(text, t) }
                null
            }
        }
        rpcSession.onStreamingResult(StreamingResult(text, chatResponse))
        // On Harmony, emission is throttled. With lastEmitTime 1000 and now 1040, the 40 ms gap is
        // within 50, so trySend waits for a later frame or the end of the stream.
        if (isHarmony() && currentTimeMillis() - rpcSession.lastEmitTime <= 50L) {
            continue
        }
        rpcSession.trySend(channel)
    }
}
