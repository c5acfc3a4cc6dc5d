/*
 * Reads a streamed HTTP body made of frames, each a 5-byte header and then a text message, and
 * turns each message into a StreamingResult that an RpcSession forwards to an unbounded channel,
 * which the session exposes as a flow. The session is handed to the caller through sessionDeferred
 * as soon as the response arrives, before any of the body is read. Frames accepted by
 * skipPredicate are never recorded. A message carrying a known connect error ends the stream with
 * ConnectErrorException. Whatever way the body ends, the finally block closes the channel, with
 * the failure as cause if there was one, and settles the deferred if it is still pending.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
import com.garnolio.kimichat.common.currentTimeMillis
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
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

suspend fun CoroutineScope.chatStreamCall(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    skipPredicate: (responseText: String) -> Boolean,
    urlString: String,
) {
    // Holds any failure from the request or the frame loop so that the finally block can close the
    // channel with it as the cause.
    var throwable: Throwable? = null
    // With unlimited capacity, sends never wait for buffer space, so a slow collector does not
    // hold back the frame loop.
    val channel = Channel<StreamingResultGroup<ChatResponse>>(capacity = Channel.UNLIMITED)
    try {
        httpStatement.execute { httpResponse ->
            val session = RpcSession<ChatResponse>(
                httpResponse,
                channel.consumeAsFlow().onCompletion {
                    Log.d("RpcSession") {
                        "RpcSession.streamingRpc, onCompletion it.cause=${it?.message}"
                    }
                }
            )
            // The session is completed before the status check, so the caller also gets a session
            // for a non-success response.
            sessionDeferred.complete(session)
            if (!httpResponse.status.isSuccess()) {
                // On a non-success status the body is never read, and the finally block closes the
                // channel with no cause, which ends the flow empty.
                return@execute
            }
            val byteChannel: ByteReadChannel = httpResponse.bodyAsChannel()
            // Each frame starts with a flag byte followed by a big-endian message length.
            val headerSize = 5
            while (!byteChannel.isClosedForRead) {
                // The scope's cancellation is checked once per frame; the exception thrown here is
                // caught below and becomes the channel's close cause.
                if (!isActive) {
                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=$isActive")
                }
                val headerBytes: ByteArray = byteChannel.readRemaining(headerSize.toLong()).readByteArray()
                // No bytes at all once the body is closed means it ended on a frame boundary; the
                // final flush after the loop still runs.
                if (headerBytes.isEmpty() && byteChannel.isClosedForRead) break
                // A partial header, such as 3 of the 5 bytes, means the body ended mid-frame;
                // pending results are flushed first so the collector receives them before the
                // failure.
                if (headerBytes.size < headerSize) {
                    session.trySend(channel)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${headerBytes.size}")
                }
                // The length starts at offset 1, after the flag byte, which is otherwise ignored.
                val length = headerBytes.readBigEndianInt(1)
                // A negative value means the top bit of the length field was set, and that cannot
                // be a valid size.
                if (length < 0) {
                    session.trySend(channel)
                    throw RpcSessionException("RpcSession, Invalid message length: $length")
                }
                val messageBytes: ByteArray = byteChannel.readRemaining(length.toLong()).readByteArray()
                val chunk = messageBytes.decodeToString()
                // A skipped frame is not passed to onStreamingResult, but pending results are
                // still flushed.
                if (skipPredicate(chunk)) {
                    session.trySend(channel)
                    continue
                }
                if (chunk.considerAsConnectError()) {
                    val connectError: ConnectError? = try {
                        if (chunk.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ConnectError.serializer().nullable, chunk)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") {
                            "decode json failed, text=$chunk, error=${e.message}"
                        }
                        null
                    }
                    // Only errors with a known detail end the stream; any other error text falls
                    // through and is handled like a normal message.
                    if (connectError?.getKnownErrorDetail() != null) {
                        session.trySend(channel)
                        Log.e("RpcSession") {
                            "RpcSession.streamingRpc catch Throwable, responseText=$chunk"
                        }
                        Tracker("android_tech_rpc_error").with(
                            "error_detail",
                            connectError.getKnownErrorDetail().toString()
                        ).with(
                            "error",
                            chunk
                        ).with("path", urlString).track()
                        throw ConnectErrorException(connectError)
                    }
                }
                Log.e("RpcSession") {
                    "RpcSession.streamingRpc decode message, responseText=$chunk"
                }
                // On Harmony, when more than 25 results are pending, each frame waits 8 ms so the
                // collector can catch up.
                if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession") {
                        "RpcSession.streamingRpc catch Busy, emitting size=${session.sizeOfStreamingResultList}"
                    }
                    delay(8)
                }

                // Only on non-Harmony platforms is the message decoded into a ChatResponse; on
                // Harmony the result carries just the raw text.
                val kimiChatResponse = if (!isHarmony()) {
                    try {
                        if (chunk.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, chunk)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") {
                            "decode json failed, text=$chunk, error=${e.message}"
                        }
                        null
                    }
                } else {
                    null
                }
                session.onStreamingResult(StreamingResult(chunk, kimiChatResponse))
                // Off Harmony every frame is flushed at once. On Harmony a flush happens only when
                // more than 50 ms have passed since lastEmitTime, so with frames 10 ms apart
                // roughly every sixth frame flushes.
                if (!isHarmony() || currentTimeMillis() - session.lastEmitTime > 50) {
                    session.trySend(channel)
                }
            }
            // This final flush delivers results still held back by the Harmony throttle when the
            // body ends.
            session.trySend(channel)
        }
    } catch (e: Throwable) {
        throwable = e
    } finally {
        Log.d("RpcSession") {
            "RpcSession finished, throwable=$throwable, message=${throwable?.message}"
        }
        // Closing with null ends the flow normally, and closing with an exception makes the
        // collector fail with that exception.
        channel.close(throwable)
        // The deferred is still open here only if execute failed before its block ran.
        if (!sessionDeferred.isCompleted) {
            if (throwable != null) {
                sessionDeferred.completeExceptionally(throwable)
            } else {
                sessionDeferred.cancel()
            }
        }
    }
}
