/*
 * Reads a streaming HTTP body made of length-prefixed frames, decodes each frame to text and feeds
 * the results into an RpcSession, which forwards batches to the incoming channel through trySend.
 * The session is published through sessionDeferred before any reading, so the caller gets it even
 * when the status is not a success, in which case nothing is read. Each frame is either skipped,
 * turned into a ConnectErrorException when it holds a known connect error, or recorded with
 * onStreamingResult and then flushed. A flush comes before every exit, so results already buffered
 * still reach the channel.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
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

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import com.garnolio.kimichat.common.network.rpc.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

@Suppress("DEPRECATION")
internal suspend fun handleMessageStreamResponse(
    httpResponse: HttpResponse,
    incoming: Channel<StreamingResultGroup<ChatResponse>>,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    scope: CoroutineScope,
    byteArrayUTF8Decoder: ByteArrayUTF8Decoder,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // When the consumer of the flow finishes or stops collecting, scope is cancelled, so the next
    // loop pass sees isActive false and throws.
    val session = RpcSession(httpResponse, incoming.consumeAsFlow().onCompletion { scope.cancel() })
    sessionDeferred.complete(session)
    if (!httpResponse.status.isSuccess()) return

    val bodyChannel = httpResponse.bodyAsChannel()
    while (true) {
        if (bodyChannel.isClosedForRead) {
            // The body ended cleanly, so flush what is buffered and return normally.
            session.trySend(incoming)
            break
        } else if (!scope.isActive) {
            throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
        } else {
            // readRemaining may return fewer than 5 bytes when the body ends mid-prefix, which the
            // size check below treats as an error.
            val prefix = bodyChannel.readRemaining(5).readByteArray()
            if (prefix.size < 5) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
            }
            // Byte 0 of the prefix is skipped and the length is taken from offset 1. For example,
            // the big-endian bytes 00 00 01 00 give 256.
            val length = readBigEndianInt(prefix, 1)
            if (length < 0) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Invalid message length: $length")
            }
            val data = bodyChannel.readRemaining(length.toLong()).readByteArray()
            val string = byteArrayUTF8Decoder.decodeToString(data)

            // A skipped frame is not recorded, but anything buffered earlier is still flushed.
            if (skipPredicate(string)) {
                session.trySend(incoming)
                continue
            }

            @Suppress("RegExpRedundantEscape")
            if (string.considerAsConnectError()) {
                val connectError = try {
                    if (string.isEmpty()) null else KimiJson.json.decodeFromString(
                        ConnectError.serializer().nullable, string
                    )
                } catch (e: Throwable) {
                    Log.e("KimiJson") { "decodeFromString failed: $string, error: $e" }
                    null
                }
                if (connectError?.getKnownErrorDetail() != null) {
                    session.trySend(incoming)
                    Log.e("RpcSession") { "RpcSession, connect error: $string" }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", connectError.getKnownErrorDetail().toString())
                        .with("error", string)
                        .with("path", urlString)
                        .track()
                    throw ConnectErrorException(connectError)
                }
            }

            Log.e("RpcSession") { "RpcSession, receive: $string" }

            var slowConsume = false

            // On Harmony, a backlog of more than 25 results slows reading by 8 ms per frame,
            // giving the consumer time to catch up.
            if (isHarmony()) {
                if (session.sizeOfStreamingResultList > 25) {
                    // 积压的结果过多时稍作等待
                    Log.e("RpcSession") { "RpcSession, too many streaming results: ${session.sizeOfStreamingResultList}" }
                    delay(8)
                }
            }

            // Frames are decoded here only off Harmony. On Harmony each result carries the raw
            // string with a null response.
            val chatResponse = if (!isHarmony()) try {
                if (string.isEmpty()) null else KimiJson.json.decodeFromString(
                    ChatResponse.serializer().nullable,
                    string
                )
            } catch (e: Throwable) {
                Log.e("KimiJson") { "decodeFromString failed: $string, error: $e" }
                null
            } else null

            // chatResponse 反序列化失败只返回离散 log，没有抛错
            session.onStreamingResult(StreamingResult(string, chatResponse))
            // On Harmony, if the last emit was 30 ms ago, this frame stays buffered. A later frame
            // more than 50 ms after that emit, or the end of the body, flushes it.
            if (isHarmony() && (currentTimeMillis() - session.lastEmitTime) <= 50L && !slowConsume) {
                // 距上次发送不超过 50ms 时暂不发送
                continue
            }

            session.trySend(incoming)
        }
    }
}
