/*
 * Reads a streamed HTTP response made of length-prefixed frames, turns each frame into a
 * StreamingResult and pushes grouped results to the caller through an RpcSession. The session is
 * handed out through sessionDeferred as soon as the response arrives, and its flow reads from an
 * unbounded channel that this function fills. Error frames carrying a known detail, bad prefixes
 * and cancellation end the loop with an exception. That exception, or null on a normal end, closes
 * the channel, and it also settles sessionDeferred if no session was created.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray

internal suspend fun CoroutineScope.collectContinueChatStream(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    skipPredicate: (String) -> Boolean,
    urlString: String
) {
    // Unbounded capacity means results are queued without waiting for a slow collector.
    val messages = Channel<StreamingResultGroup<ChatResponse>>(capacity = Channel.UNLIMITED)
    val lastFailure = try {
        httpStatement.execute {
            val rpcSession = RpcSession<ChatResponse>(
                it,
                messages.consumeAsFlow().onCompletion { this@collectContinueChatStream.cancel() }
            )
            // Completed before the status check, so callers get a session even for error
            // responses.
            sessionDeferred.complete(rpcSession)
            if (!it.status.isSuccess()) {
                // A 400 or 401 error body is read here, while the response is still open.
                if (it.status.value == 400 || it.status.value == 401) errorBodyDeferred.completeWith(runCatching { it.body<ErrorResponse>() })
                return@execute
            }
            val channel: ByteReadChannel = it.bodyAsChannel()
            while (true) {
                if (channel.isClosedForRead) {
                    rpcSession.trySend(messages)
                    return@execute
                }
                if (!isActive) {
                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                }

                // Frame prefix: one flag byte followed by a 4-byte big-endian message length.
                val prefix = channel.readRemaining(5).readByteArray()
                // No bytes at all once the body is closed means it ended on a frame boundary.
                if (prefix.isEmpty() && channel.isClosedForRead) {
                    rpcSession.trySend(messages)
                    return@execute
                }
                if (prefix.size < 5) {
                    rpcSession.trySend(messages)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                }
                // Reads the length starting at offset 1, after the flag byte; for example, length
                // bytes 00 00 01 2C give 300.
                val length = prefix.readBigEndianInt(1)
                // A length with its top bit set reads as negative and cannot be a frame size.
                if (length < 0) {
                    rpcSession.trySend(messages)
                    throw RpcSessionException("RpcSession, Invalid message length: $length")
                }

                // The frame is decoded as UTF-8 text.
                val messageBytes = channel.readRemaining(length.toLong()).readByteArray()
                val message = messageBytes.decodeToString()
                // Skipped frames never reach the session, but results that are already pending are
                // still flushed.
                if (skipPredicate(message)) {
                    rpcSession.trySend(messages)
                    continue
                }

                // Only an error with a known detail aborts the stream; any other error-like frame
                // is passed on as an ordinary result.
                if (message.considerAsConnectError()) {
                    val connectError = KimiJson.decodeFromStringOrNull<ConnectError>(message)
                    if (connectError?.getKnownErrorDetail() != null) {
                        rpcSession.trySend(messages)
                        Log.e("RpcSession") { "connect error message: $message" }
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", "${connectError.getKnownErrorDetail()}")
                            .with("error", message)
                            .with("path", urlString)
                            .track()
                        throw ConnectErrorException(connectError)
                    }
                }

                Log.e("RpcSession") { "results: $message" }
                // On Harmony, once more than 25 results are held by the session, each new frame
                // waits 8 ms before it is added.
                val isReceivedTooQuickly = isHarmony() && rpcSession.sizeOfStreamingResultList > 25
                if (isReceivedTooQuickly) {
                    Log.e("RpcSession") { "withTimeBuffer: ${rpcSession.sizeOfStreamingResultList}" }
                    delay(8)
                }
                // On Harmony, JSON parsing is skipped and the result carries only the raw text.
                val chatResponse = if (!isHarmony()) KimiJson.decodeFromStringOrNull<ChatResponse>(message) else null
                rpcSession.onStreamingResult(StreamingResult(message, chatResponse))
                // On Harmony, results stay queued if the last emit was within 50 ms; for example,
                // lastEmitTime 1000 and now 1040 gives 40, which is at most 50, so nothing is
                // sent. A later frame or the end of the body flushes them.
                val throttleWhenEmitTooOften = isHarmony() && currentTimeMillis() - rpcSession.lastEmitTime <= 50
                if (throttleWhenEmitTooOften) continue
                rpcSession.trySend(messages)
            }
        }
        // Null means the body ended normally; any throwable, cancellation included, is captured as
        // the failure.
        null
    } catch (ex: Throwable) {
        ex
    }
    Log.d("RpcSession") { "RpcSession finished, throwable=$lastFailure, message=${lastFailure?.message}" }
    // Closing with the failure makes collectors of the flow see it; closing with null ends the
    // flow normally.
    messages.close(lastFailure)
    // Reached when execute failed before a response existed; settling the deferred keeps callers
    // that await it from hanging.
    if (!sessionDeferred.isCompleted) {
        if (lastFailure != null) {
            sessionDeferred.completeExceptionally(lastFailure)
        } else {
            sessionDeferred.cancel()
        }
    }
}
