/*
 * Reads a streaming HTTP response made of length-prefixed frames and turns each frame into a
 * StreamingResult on an RpcSession. Results are sent in groups through an unbounded channel, which
 * the session exposes as a flow. The caller gets the session through sessionDeferred as soon as
 * the response arrives, and gets a 400 or 401 error body through errorBodyDeferred. Each frame has
 * a 5-byte prefix, with a big-endian length read from offset 1, followed by a payload that is
 * skipped, raised as a connect error or decoded. Any failure is caught, closes the channel with
 * that cause, and fails sessionDeferred if it was still open.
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray

suspend fun CoroutineScope.streamChatFromCase(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // Unbounded capacity, so sending from the read loop never waits for a slow collector.
    val streamingResultList = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    var currentThrowable: Throwable? = null

    try {
        // When the collector's flow completes, this whole scope is cancelled, and the isActive
        // check in the loop then stops reading.
        httpStatement.execute { response ->
            val session =
                RpcSession<ChatResponse>(
                    response,
                    streamingResultList.consumeAsFlow()
                        .onCompletion { this@streamChatFromCase.cancel() },
                )
            // The session is handed out before the status check, so the caller gets it even for a
            // failed response.
            sessionDeferred.complete(session)

            if (!response.status.isSuccess()) {
                // A 400 or 401 error body is read here, while the response is still open.
                if (response.status.value == 400 || response.status.value == 401) errorBodyDeferred.completeWith(runCatching { response.body<ErrorResponse>() })
                return@execute
            }

            val streamChannel = response.bodyAsChannel()

            while (!streamChannel.isClosedForRead) {
                // The exception is caught at the bottom of the function, so cancellation closes
                // the channel instead of leaving it open.
                if (!isActive) throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")

                var emitResult = false
                // Returns up to 5 bytes and fewer only when the body has ended.
                val prefix = streamChannel.readRemaining(5).readByteArray()

                // No bytes at all once the body is closed means it ended on a frame boundary;
                // leaving here is what the loop condition does, and the flush after the loop still
                // runs.
                if (prefix.isEmpty() && streamChannel.isClosedForRead) {
                    break
                }

                // A partial prefix, such as 3 bytes, means the body ended mid-header; results
                // already batched are flushed before the throw so they are not lost.
                if (prefix.size < 5) {
                    session.trySend(streamingResultList)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                }

                val messageLength = prefix.readBigEndianInt(1)

                if (messageLength < 0) {
                    session.trySend(streamingResultList)
                    throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
                }

                // If the body closes early this returns fewer than messageLength bytes, and the
                // short payload is still processed.
                val payload = streamChannel.readRemaining(messageLength.toLong()).readByteArray()
                val rawResponse = payload.decodeToString()

                // Skipped frames still flush pending results, so they do not wait on the next real
                // frame.
                if (skipPredicate(rawResponse)) {
                    session.trySend(streamingResultList)
                    continue
                }

                if (rawResponse.considerAsConnectError()) {
                    val error = KimiJson.decodeFromJsonWithLogOnFailure<ConnectError>(rawResponse)
                    // Only connect errors with a known detail end the stream; any other error-like
                    // frame falls through and is handled as an ordinary result.
                    if (error?.getKnownErrorDetail() != null) {
                        session.trySend(streamingResultList)

                        Log.e("RpcSession", msg = { "rpc error = $rawResponse" })
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", error.getKnownErrorDetail().toString())
                            .with("error", rawResponse)
                            .with("path", urlString)
                            .track()

                        throw ConnectErrorException(error)
                    }
                }

                Log.e("RpcSession", msg = { "live csj" })

                // On Harmony, slow down briefly while too many results are still pending
                if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession", msg = { "message结果大于25条，阻塞：${session.sizeOfStreamingResultList}" })
                    delay(8L)
                }

                // On Harmony the JSON is not decoded here, so only the raw text goes into the
                // result.
                val response = if (!isHarmony()) {
                    KimiJson.decodeFromJsonWithLogOnFailure<ChatResponse>(rawResponse)
                } else {
                    null
                }

                session.onStreamingResult(StreamingResult(rawResponse, response))

                // Off Harmony, each frame is sent at once; on Harmony, results build up until more
                // than 50 ms have passed since session.lastEmitTime.
                if (!isHarmony() || (currentTimeMillis() - session.lastEmitTime > 50) || emitResult
                ) {
                    session.trySend(streamingResultList)
                }
            }
            // Final flush of anything still batched when the body ends.
            session.trySend(streamingResultList)
        }
    } catch (throwable: Throwable) {
        // Kept rather than rethrown, so the cleanup below always runs and the error reaches the
        // collector through the channel close.
        currentThrowable = throwable
    }
    Log.d("RpcSession", msg = { "RpcSession finished, throwable=${currentThrowable}, message=${currentThrowable?.message}" })
    streamingResultList.close(currentThrowable)
    // Reached when execute failed before a response arrived; a waiting caller then gets the error,
    // or a cancellation if there was none.
    if (!sessionDeferred.isCompleted) {
        if (currentThrowable != null) {
            sessionDeferred.completeExceptionally(currentThrowable)
        } else {
            sessionDeferred.cancel()
        }
    }
}
