/*
 * Reads a streamed chat response frame by frame, where each frame is a flag byte, a 4-byte
 * big-endian length and a UTF-8 payload. Each payload becomes a StreamingResult on the RpcSession.
 * The session is handed to sessionDeferred before the body is read, and session.trySend(incoming)
 * passes results on to the incoming channel. Frames matching skipPredicate are dropped, and
 * payloads that parse as a ConnectError with a non-null error abort the stream. When isHarmony()
 * holds, the code throttles sends and adds backpressure.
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

internal class ChatFromCaseResponseBlock(
    private val incoming: Channel<StreamingResultGroup<ChatResponse>>,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val scope: CoroutineScope,
    private val decoder: ByteArrayUTF8Decoder,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(response: HttpResponse) {
        // Once collection of the session's flow over incoming completes, scope is cancelled, which
        // stops the read loop at its next isActive check.
        val session = RpcSession(response, incoming.consumeAsFlow().onCompletion { scope.cancel() })
        // The session is published before the status check, so callers receive it even for a
        // failed status, whose body is never read.
        sessionDeferred.complete(session)
        if (!response.status.isSuccess()) {
            return
        }
        val channel = response.bodyAsChannel()
        while (!channel.isClosedForRead) {
            if (!scope.isActive) throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
            // Frame header: one flag byte followed by a 4-byte big-endian payload length.
            val data = channel.readRemaining(5).readByteArray()
            // Fewer than 5 bytes means the stream ended inside a header; pending results are
            // handed on before the throw.
            if (data.size < 5) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${data.size}")
            }
            // Offset 1 skips the unused flag byte; header bytes 00 00 00 01 2C give length 300.
            val messageLength = readBigEndianInt(data, 1)
            // A length with its top bit set reads as negative and is rejected.
            if (messageLength < 0) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
            }
            val message = channel.readRemaining(messageLength.toLong()).readByteArray()
            val string = decoder.decodeToString(message)
            // Skipped frames create no result but still call trySend.
            if (skipPredicate(string)) {
                session.trySend(incoming)
                continue
            }
            // A payload that looks like an error only aborts if it parses into a ConnectError with
            // a non-null error; otherwise it falls through as normal data.
            if (string.considerAsConnectError()) {
                val connectError = runCatching {
                    if (string.isEmpty()) {
                        null
                    } else {
                        KimiJson.json.decodeFromString(ConnectError.serializer().nullable, string)
                    }
                }.onFailure {
                    Log.e("KimiJson") { "Connect Error 解析失败, (content = $string), error = $it" }
                }.getOrNull()
                if (connectError != null && connectError.error != null) {
                    session.trySend(incoming)
                    Log.e("RpcSession") { "Connect Error, content: $string" }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", connectError.error.toString())
                        .with("error", string)
                        .with("path", urlString)
                        .track()
                    throw ConnectErrorException(connectError)
                }
            }
            Log.e("RpcSession") { "rpc-output: $string" }
            // Backpressure on Harmony: pause reading while too many results are pending.
            if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                Log.e("RpcSession") { "暂停拉取数据，背压开始, $session" }
                delay(8)
            }
            val streamingResult = StreamingResult(
                raw = string,
                result = if (isHarmony()) {
                    null
                } else {
                    runCatching {
                        if (string.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, string)
                        }
                    }.onFailure {
                        Log.e("KimiJson") { "KimiJson 解析失败, (content = $string), error = $it" }
                    }.getOrNull()
                }
            )
            session.onStreamingResult(streamingResult)
            if (isHarmony()) {
                val currentTime = currentTimeMillis()
                val interval = currentTime - session.lastEmitTime
                // When isHarmony() holds, trySend only runs if more than 50 ms passed since
                // lastEmitTime: an interval of 30 ms skips it, 60 ms sends.
                val doesNotExceedMinFps = interval <= 50
                if (!doesNotExceedMinFps) {
                    session.trySend(incoming)
                }
            } else {
                session.trySend(incoming)
            }
        }
        // This final send hands on any results left pending by the 50 ms throttle or a skipped
        // last frame.
        session.trySend(incoming)
    }
}
