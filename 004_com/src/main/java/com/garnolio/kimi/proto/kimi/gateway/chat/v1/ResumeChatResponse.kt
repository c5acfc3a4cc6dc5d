/*
 * Reads a streamed HTTP body one Connect message at a time and turns each message into a
 * StreamingResult. Each result is buffered in an RpcSession and flushed into the incoming channel.
 * The session wraps that channel as a flow and is handed out through sessionDeferred before the
 * status is checked, so callers receive it even when the response fails. Each loop pass reads a
 * 5-byte prefix and then the body, and decodes it as UTF-8. It then skips the message, throws on a
 * known Connect error, or otherwise stores it, parsed as a ChatResponse except on HarmonyOS. On
 * HarmonyOS, flushes are throttled by time.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import com.garnolio.kimichat.common.network.rpc.readRemaining

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray

suspend fun resumeChatResponse(
    response: HttpResponse,
    incoming: Channel<StreamingResultGroup<ChatResponse>>, // should close after response
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    scope: CoroutineScope,
    decoder: ByteArrayUTF8Decoder,
    skipPredicate: (String) -> Boolean,
    urlString: String
) {
    // The onCompletion hook only logs how the consumer's flow ended: normally, by cancellation, or
    // with an error.
    val session = RpcSession<ChatResponse>(response, incoming.consumeAsFlow().onCompletion {
        when (it) {
            null -> Log.d("RpcSession") { "resumeChatStreaming onCompletion" }
            is CancellationException -> Log.d("RpcSession") { "resumeChatStreaming onCancellation, $it" }
            else -> {
                Log.e("RpcSession") { "resumeChatStreaming onError, $it" }
            }
        }
    })
    sessionDeferred.complete(session)
    // A non-success status returns without reading the body or sending anything, and closing
    // incoming is left to the caller.
    if (!response.status.isSuccess()) return

    response.bodyAsChannel().let write@{ rawSource ->
        while (true) {
            // End of stream is the only normal exit, and buffered results are flushed first so
            // none are lost.
            if (rawSource.isClosedForRead) {
                session.trySend(incoming) // flush streamingResultList
                return@write
            }
            // Checked once per frame, so a cancelled parent stops reading between messages.
            if (!scope.isActive) {
                throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}")
            }
            // Connect stream protocol: first byte is flags, followed by a 4-byte big-endian message length
            val frame = rawSource.readRemaining(5L).readByteArray()
            // Fewer than 5 bytes means the stream ended partway through a prefix.
            if (frame.size < 5) {
                session.trySend(incoming) // flush streamingResultList
                throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${frame.size}")
            }
            // Bytes 1 to 4 form the length, so prefix bytes 0,0,0,1,0 give 256.
            val dataSize = readBigEndianInt(frame, 1)
            // A negative value means the top bit of the length was set, which cannot be a valid
            // size.
            if (dataSize < 0) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Invalid message length: $dataSize")
            }
            // Read the message body
            val reply = rawSource.readRemaining(dataSize.toLong()).readByteArray()
            val raw = decoder.decodeToString(reply)

            // A skipped message is never stored, but earlier results are still flushed.
            if (skipPredicate(raw)) {
                session.trySend(incoming) // flush streamingResultList
                continue
            }

            // 普通错误
            if (raw.considerAsConnectError()) {
                // Empty text or JSON that fails to parse gives null, and the frame then falls
                // through and is stored as a normal result.
                val connectError: ConnectError? = try {
                    if (raw.isEmpty()) null else KimiJson.json.decodeFromString<ConnectError?>(raw)
                } catch (e: Throwable) {
                    Log.e("KimiJson") { "decode failed, raw=$raw, error=$e" }
                    null
                }
                // Only an error with a known detail ends the stream: it is tracked with the raw
                // text and URL and then thrown after a flush.
                if (connectError?.getKnownErrorDetail() != null) {
                    session.trySend(incoming) // flush streamingResultList
                    Log.e("RpcSession") { "resumeStreaming failed, connectError=$raw" }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", connectError.getKnownErrorDetail().toString())
                        .with("error", raw)
                        .with("path", urlString)
                        .track()
                    throw ConnectErrorException(connectError)
                }
            }

            Log.e("RpcSession") { "raw=$raw" }
            var trySend = false
            // On HarmonyOS, slow down briefly while too many results are pending
            if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                Log.e("RpcSession") { "StreamingResultList=${session.sizeOfStreamingResultList} Delay(8)" }
                delay(8)
            }
            // On HarmonyOS the raw text is kept unparsed. Elsewhere, empty or undecodable text
            // gives a null response instead of failing the stream.
            val chatResponse = if (isHarmony()) {
                null
            } else {
                try {
                    if (raw.isEmpty()) null else KimiJson.json.decodeFromString<ChatResponse?>(raw)
                } catch (e: Throwable) {
                    Log.e("KimiJson") { "decode failed, raw=$raw, error=$e" }
                    null
                }
            }
            val streamingResult = StreamingResult(raw, chatResponse)
            session.onStreamingResult(streamingResult)
            // On HarmonyOS, results are flushed only once more than 50 ms have passed since
            // lastEmitTime, so frames 10 ms apart are grouped together. Other platforms flush
            // after every frame.
            if (isHarmony() && (currentTimeMillis() - session.lastEmitTime > 50 || trySend)) {
                session.trySend(incoming)
            }
            if (!isHarmony()) {
                session.trySend(incoming)
            }
        }

    }
}
