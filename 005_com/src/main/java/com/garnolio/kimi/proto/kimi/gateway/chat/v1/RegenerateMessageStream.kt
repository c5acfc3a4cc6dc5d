/*
 * Streams a regenerated chat reply from an HTTP response made of length-prefixed frames, turning
 * each frame into a StreamingResult on an RpcSession. The session is handed out through
 * sessionDeferred as soon as the response arrives. Its flow reads from a channel that the read
 * loop feeds by calling rpcSession.trySend. Frames are read one at a time until the body closes, a
 * known connect error arrives, or the caller's scope is cancelled. Any failure is kept and used to
 * close that channel, and to fail sessionDeferred if it was never completed.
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
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * Run this in a scope whose cancellation should stop reading, because the session flow cancels
 * that scope when its collection ends. skipPredicate sees each frame's text before any parsing,
 * and urlString is used only as the tracked path for connect errors.
 */
@Suppress("unused", "ObjectLiteralToLambda")
suspend fun CoroutineScope.regenerateMessageStream(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // With unlimited capacity, sends into this channel never wait on a slow collector of the
    // session flow.
    val incoming = Channel<StreamingResultGroup<ChatResponse>>(
        capacity = Channel.UNLIMITED,
    )
    var throwable: Throwable? = null
    try {
        httpStatement.execute { response ->
            val rpcSession = RpcSession<ChatResponse>(
                response,
                incoming.consumeAsFlow()
                    .onCompletion { this@regenerateMessageStream.cancel() },
            )
            sessionDeferred.complete(rpcSession)

            val status = response.status
            // Any non-success status returns without reading frames, and with no exception the
            // channel is later closed normally.
            if (!status.isSuccess()) {
                // A 400 or 401 error body is read here, while the response is still open.
                if (status.value == 400 || status.value == 401) errorBodyDeferred.completeWith(runCatching { response.body<ErrorResponse>() })
                return@execute
            }
            val byteChannel = response.bodyAsChannel()
            while (true) {
                if (byteChannel.isClosedForRead) {
                    // Notify the finish of coroutine flow.
                    rpcSession.trySend(incoming)
                    break
                }
                if (!isActive) {
                    // Stop reading once the launching scope is no longer active.
                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=$isActive")
                }
                var messageDataString: String

                // Each message starts with a 5-byte prefix: one flag byte followed by a big-endian length.
                val prefixByteArray = byteChannel.readRemaining(5).readByteArray()
                // No bytes at all once the body is closed means it ended on a frame boundary.
                if (prefixByteArray.isEmpty() && byteChannel.isClosedForRead) {
                    rpcSession.trySend(incoming)
                    break
                }
                // One to four bytes means the body ended partway through a prefix, so trySend is
                // still called before failing.
                if (prefixByteArray.size < 5) {
                    rpcSession.trySend(incoming)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefixByteArray.size}")
                }
                // Bytes 1 to 4 form the length, so 00 00 01 2C gives 300 and the next read takes
                // 300 bytes.
                val bigEndianInt = prefixByteArray.readBigEndianInt(1)
                // A first length byte of 0x80 or above gives a negative signed Int and is
                // rejected.
                if (bigEndianInt < 0) {
                    rpcSession.trySend(incoming)
                    throw RpcSessionException("RpcSession, Invalid message length: $bigEndianInt")
                }

                // A zero length gives an empty string, which still goes through the checks below
                // and yields a null response.
                messageDataString = byteChannel.readRemaining(bigEndianInt.toLong())
                    .readByteArray().decodeToString()
                // A skipped frame produces no StreamingResult, but trySend is still called.
                if (skipPredicate(messageDataString)) {
                    rpcSession.trySend(incoming)
                    continue
                }


                if (messageDataString.considerAsConnectError()) {
                    val connectError = try {
                        if (messageDataString.isNullOrEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ConnectError.serializer().nullable, messageDataString)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "Failed to decode: $messageDataString, error=$e" }
                        null
                    }
                    // Only an error with a known detail ends the stream; an undecodable or unknown
                    // one falls through and is handled as an ordinary frame.
                    if (connectError?.getKnownErrorDetail() != null) {
                        rpcSession.trySend(incoming)
                        Log.e("RpcSession") { "RpcSession, connect error: $messageDataString" }
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", connectError.getKnownErrorDetail().toString())
                            .with("error", messageDataString)
                            .with("path", urlString)
                            .track()
                        throw ConnectErrorException(connectError)
                    }
                }

                Log.e("RpcSession") { "RpcSession, response: $messageDataString" }
                var shouldDelay = false
                // On Harmony, slow down briefly while the streaming result list is large.
                if (isHarmony() && rpcSession.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession") { "RpcSession, sizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}" }
                    delay(8)
                }
                val response = if (isHarmony()) {
                    // JSON parsing is skipped on Harmony.
                    null
                } else {
                    try {
                        if (messageDataString.isNullOrEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, messageDataString)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "Failed to decode: $messageDataString, error=$e" }
                        null
                    }
                }
                // On Harmony the result carries only the raw text, with a null response.
                rpcSession.onStreamingResult(
                    StreamingResult(
                        messageDataString,
                        response,
                    )
                )
                // On Harmony, if the last emit was at most 50 ms ago, the result is only recorded
                // and the loop continues. With lastEmitTime 1000, a time of 1030 skips the send
                // and 1060 sends.
                if (isHarmony() && (currentTimeMillis() - rpcSession.lastEmitTime) <= 50 && !shouldDelay) {
                    continue
                } else {
                    rpcSession.trySend(incoming)
                }
            }
        }
    } catch (t: Throwable) {
        // Cancellation and connect errors are caught here too, so they reach the channel close
        // below instead of propagating.
        throwable = t
    } finally {
        Log.d("RpcSession") { "RpcSession finished, throwable=$throwable, message=${throwable?.message}" }
    }
    // A null cause closes the channel normally and ends collection, while a non-null cause is
    // rethrown to the flow's collector.
    incoming.close(cause = throwable)
    // The deferred is still incomplete only if execute failed before the response block ran.
    // Awaiters then get that error, or a cancellation if there was none.
    if (!sessionDeferred.isCompleted) {
        if (throwable != null) {
            sessionDeferred.completeExceptionally(throwable)
        } else {
            sessionDeferred.cancel()
        }
    }
}
