/*
 * Reads a framed streaming response body and feeds each frame into an RpcSession. The session is
 * built over the shared channel and published through sessionDeferred before the status is
 * checked. On a success status the loop reads a 5-byte prefix, then a body of the given length,
 * and treats that body as JSON text. Skipped frames are dropped. Frames carrying a connect error
 * end the stream with ConnectErrorException. Other frames are decoded where possible and added to
 * the session, which flushes batches into the channel through session.trySend(incoming). When the
 * channel's consumer completes, the scope is cancelled, and the loop stops at its next isActive
 * check.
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
import io.ktor.client.statement.HttpResponse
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

class ReplayChatShareStreamResponseHandler(
    private val incoming: Channel<StreamingResultGroup<ChatResponse>>,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    private val scope: CoroutineScope,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(httpResponse: HttpResponse) {
        val session = RpcSession<ChatResponse>(
            originResponse = httpResponse,
            incoming = incoming.consumeAsFlow().onCompletion { scope.cancel() },
        )
        // Publishing happens before the status check, so callers get a session even for error
        // statuses and can read originResponse.
        sessionDeferred.complete(session)
        if (!httpResponse.status.isSuccess()) {
            // A 400 or 401 error body is read here, while the response is still open.
            if (httpResponse.status.value == 400 || httpResponse.status.value == 401) errorBodyDeferred.completeWith(runCatching { httpResponse.body<ErrorResponse>() })
            return
        }

        val readChannel = httpResponse.bodyAsChannel()

        // Every exit except scope cancellation first flushes the results still buffered in the
        // session through trySend, then breaks or throws.
        while (true) {
            if (readChannel.isClosedForRead) {
                session.trySend(incoming)
                break
            }
            if (!scope.isActive) {
                throw RpcSessionException(
                    message = "RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}",
                )
            }
            // Frame prefix: one flag byte followed by a 4-byte big-endian message length.
            val prefix = readChannel.readRemaining(5).readByteArray()
            // No bytes at all once the body is closed means it ended on a frame boundary.
            if (prefix.isEmpty() && readChannel.isClosedForRead) {
                session.trySend(incoming)
                break
            }
            // A prefix of 1 to 4 bytes means the body ended in the middle of a frame header.
            if (prefix.size < 5) {
                session.trySend(incoming)
                throw RpcSessionException(
                    message = "RpcSession, Connection closed or invalid prefix length: ${prefix.size}",
                )
            }
            // The flag byte at index 0 is not inspected. The length is read starting at offset 1.
            val length = prefix.readBigEndianInt(1)
            // A length read with its top bit set comes out negative and cannot be a byte count.
            if (length < 0) {
                session.trySend(incoming)
                throw RpcSessionException(
                    message = "RpcSession, Invalid message length: $length",
                )
            }
            val messageBytes = readChannel.readRemaining(length.toLong()).readByteArray()
            val json = messageBytes.decodeToString()
            // Skipped frames still flush whatever the session has buffered.
            if (skipPredicate(json)) {
                session.trySend(incoming)
                continue
            }

            // A frame that parses as a ConnectError with a null error field falls through and is
            // handled as ordinary chat data.
            if (json.considerAsConnectError()) {
                val connectError = runCatching {
                    if (json.isEmpty()) null
                    else KimiJson.json.decodeFromString(ConnectError.serializer().nullable, json)
                }.onFailure {
                    Log.e("KimiJson") {
                        ReplayChatShareDecodeFailure(
                            json,
                            it,
                        )()
                    }
                }.getOrNull()
                connectError?.error?.let {
                    session.trySend(incoming)
                    Log.e("RpcSession") {
                        ReplayChatShareConnectError(json)()
                    }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", it.toString())
                        .with("error", json)
                        .with("path", urlString)
                        .track()
                    // The non-null assertion holds because this runs inside the let on
                    // connectError?.error.
                    throw ConnectErrorException(error = connectError!!)
                }
            }

            Log.e("RpcSession") {
                ReplayChatSharePayload(json)()
            }

            val pending = false

            // When isHarmony() is true and more than 25 results are buffered, the loop pauses 8 ms
            // before adding more.
            if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                Log.e("RpcSession") {
                    ReplayChatShareSizeLog(
                        session,
                    )()
                }
                delay(8L)
            }

            // When isHarmony() is true, only the raw JSON is carried and the result stays null.
            // Decode failures also give null rather than ending the stream.
            val chatResponse = if (!isHarmony()) {
                runCatching {
                    if (json.isEmpty()) null
                    else KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, json)
                }.onFailure {
                    Log.e("KimiJson") {
                        ReplayChatShareDecodeFailureFallback(
                            json,
                            it,
                        )()
                    }
                }.getOrNull()
            } else {
                null
            }

            session.onStreamingResult(
                StreamingResult(
                    raw = json,
                    result = chatResponse,
                ),
            )

            // Example: when isHarmony() is true and the last emit was 30 ms ago, the flush is
            // deferred and the result stays buffered; at 60 ms it is flushed. Otherwise each frame
            // is flushed at once. Anything left buffered is flushed when the body closes.
            val shouldWaitMore = isHarmony() &&
                    (currentTimeMillis() - session.lastEmitTime) <= 50L &&
                    !pending

            if (!shouldWaitMore) {
                session.trySend(incoming)
            }
        }
    }
}
