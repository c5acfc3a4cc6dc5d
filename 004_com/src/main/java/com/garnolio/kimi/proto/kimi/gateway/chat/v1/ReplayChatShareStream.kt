/*
 * Replays a shared chat from a length-prefixed streaming HTTP body and hands each frame to callers
 * through an RpcSession. The session is published through sessionDeferred as soon as the response
 * arrives. Its flow reads an unlimited channel, which the read loop fills by calling trySend. Each
 * frame is a 5-byte prefix (a flag byte, then a big-endian length) followed by UTF-8 text, which
 * is checked against the skip rule and for Connect errors before being decoded. Any failure closes
 * the channel with that throwable, so collectors see it as the flow's error.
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

import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * Once the session flow completes, onCompletion cancels this receiver scope, so the caller must
 * supply a scope it is prepared to lose.
 */
private suspend fun CoroutineScope.replayChatShareStream(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    skipPredicate: (String) -> Boolean,
    urlString: String
) {
    // Unlimited capacity means sends into this channel never wait for space, however far the
    // collector falls behind.
    val incoming = Channel<StreamingResultGroup<ChatResponse>>(capacity = Channel.UNLIMITED)
    var throwable: Throwable? = null
    val byteArrayUTF8Decoder = ByteArrayUTF8Decoder.create()
    try {
        httpStatement.execute { response ->
            val result = RpcSession(
                response,
                incoming
                    .consumeAsFlow()
                    .onCompletion { this@replayChatShareStream.cancel() }
            )
            // The session is completed before the status check, so callers receive it, with its
            // response, even for HTTP errors. In that case the body is never read and the channel
            // is closed below with no error.
            sessionDeferred.complete(result)

            // HTTP error
            if (!response.status.isSuccess()) return@execute

            val channel = response.bodyAsChannel()

            LOOP@ while (true) {
                if (channel.isClosedForRead) {
                    result.trySend(incoming)
                    break@LOOP
                }

                // Checked once per frame, so a cancelled parent stops the loop with an exception
                // that ends up in throwable.
                if (!isActive) {
                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                }

                // 1. 读取前缀 (Compression + Length)
                val prefix = channel.readRemaining(5L).readByteArray()

                // No bytes at all once the body is closed means it ended on a frame boundary.
                if (prefix.isEmpty() && channel.isClosedForRead) {
                    result.trySend(incoming)
                    break@LOOP
                }

                // A prefix shorter than 5 bytes means the body ended mid-header. Results gathered
                // so far are flushed before failing.
                if (prefix.size < 5) {
                    result.trySend(incoming)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                }

                // 2. 解析长度
                // Bytes 1-4 是 Message Length
                val messageLength = readBigEndianInt(prefix, 1)

                // The length is read as a signed Int. A prefix of 00 00 00 01 2C gives 300, while
                // a length whose top byte is 0x80 or more comes out negative and is rejected here.
                if (messageLength < 0) {
                    result.trySend(incoming)
                    throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
                }

                // 3. 读取 Data Block
                val dataBytes = channel.readRemaining(messageLength.toLong()).readByteArray()

                // 4. 解码为文本
                val line = byteArrayUTF8Decoder.decodeToString(dataBytes)

                // Skipped frames are never stored as results, but pending results are still
                // flushed.
                if (skipPredicate(line)) {
                    result.trySend(incoming)
                    continue
                }

                if (line.considerAsConnectError()) {
                    val rpcError = try {
                        if (line.isEmpty()) null
                        else KimiJson.json.decodeFromString(ConnectError.serializer().nullable, line)
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "decode failed: $line, $e" }
                        null
                    }
                    // Only a parsed ConnectError with a non-null error field aborts the stream. An
                    // unparsable or error-free payload falls through and is treated as an ordinary
                    // frame.
                    if (rpcError != null) {
                        if (rpcError.error != null) {
                            result.trySend(incoming)
                            Log.e("RpcSession") { "rpc error $line" }
                            Tracker("android_tech_rpc_error")
                                .with("error_detail", "${rpcError.error}")
                                .with("error", line)
                                .with("path", urlString)
                                .track()
                            throw ConnectErrorException(rpcError)
                        }
                    }
                }

                Log.e("RpcSession") { "rpc text: $line" }

                val delayTime = 0L
                // On Harmony, a cache of more than 25 results pauses the reader for 8 ms per
                // frame, giving the consumer time to drain it.
                if (isHarmony() && result.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession") { "decoding speed back pressure ${result.sizeOfStreamingResultList} items in cache" }
                    delay(8L)
                }

                // Typed decoding is skipped on Harmony, where the result carries only the raw
                // text. On other platforms a decode failure is logged and also gives a null typed
                // value.
                val typed = if (!isHarmony()) {
                    try {
                        if (line.isEmpty()) null
                        else KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, line)
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "decode failed: $line, $e" }
                        null
                    }
                } else null

                result.onStreamingResult(StreamingResult(line, typed))

                if (isHarmony()) {
                    val currentTime = currentTimeMillis()
                    // On Harmony results are batched. With lastEmitTime 1000 and now 1030, the 30
                    // ms gap keeps the result cached; at 1060, the 60 ms gap lets the flush below
                    // run.
                    if (currentTime - result.lastEmitTime <= 50L && delayTime <= 0) {
                        // HarmonyOS 上距上次发送不足 50ms 时先积累，之后批量发送
                        continue@LOOP
                    }
                }

                result.trySend(incoming)
            }
        }
    } catch (e: Throwable) {
        throwable = e
    }

    Log.d("RpcSession") { "stream closed: $throwable " }
    // Closing with null completes the flow normally, which triggers the scope cancellation in
    // onCompletion. A non-null cause is rethrown to the collector.
    incoming.close(throwable)

    // The deferred is still incomplete here when execute failed before its block ran. Completing
    // it now means waiters get the error or a cancellation instead of hanging.
    if (!sessionDeferred.isCompleted) {
        if (throwable != null) {
            sessionDeferred.completeExceptionally(throwable)
        } else {
            sessionDeferred.cancel()
        }
    }
}
