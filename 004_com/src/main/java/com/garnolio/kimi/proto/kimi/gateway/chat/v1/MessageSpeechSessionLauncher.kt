/*
 * Reads one streamed speech response over HTTP and turns its framed body into an RpcSession whose
 * incoming flow yields grouped results. The session is handed out through sessionDeferred as soon
 * as the response arrives. Each frame is then read, filtered by skipPredicate, checked for a
 * connect-level error, parsed and added to the session, and the session is flushed into the
 * incoming channel. When collection of that flow ends, the calling scope is cancelled, which stops
 * the read loop. Any failure closes incoming with its cause and, if no session was handed out yet,
 * fails sessionDeferred too.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.track.Tracker

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * The receiver scope is cancelled whenever collection of the session's flow completes, so it must
 * be a scope that may be cancelled. urlString is only reported as the path when a connect error is
 * tracked.
 */
internal suspend fun CoroutineScope.messageSpeechSession(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<MessageSpeechResponse>>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // Unlimited capacity, so handing results to the channel never has to wait for a slow
    // collector.
    val incoming = Channel<StreamingResultGroup<MessageSpeechResponse>>(Channel.UNLIMITED)
    var sessionCauseException: Throwable? = null
    // UTF-8 解码器
    val byteArrayUTF8Decoder = ByteArrayUTF8Decoder.create()
    try {
        httpStatement.execute { response: HttpResponse ->
            val session = RpcSession(
                originResponse = response,
                incoming = incoming.consumeAsFlow().onCompletion {
                    // 流结束时取消所在的协程作用域
                    this@messageSpeechSession.cancel()
                }
            )
            // Completed before the status check, so callers get the session even for a failed
            // response.
            sessionDeferred.complete(session) // 尽早让 session 被使用

            // On a non-success status no frame is read, and the finally block closes incoming
            // without a cause, so collectors see an empty flow.
            if (!response.status.isSuccess()) {
                return@execute
            }
            val channel: ByteReadChannel = response.bodyAsChannel()
            while (!channel.isClosedForRead) {
                // isActive belongs to the receiver scope, which is cancelled when the flow's
                // collector finishes. Throwing ends reading, and the exception becomes the close
                // cause of incoming.
                if (!isActive) {
                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                }
                // 1. 读取前 5 个字节（第一个字节是标记，后面 4 个字节是长度）
                val prefixBytes = channel.readRemaining(5L).readByteArray()
                // No bytes at all once the body is closed means it ended on a frame boundary;
                // leaving here is what the loop condition does, and the flush after the loop still
                // runs.
                if (prefixBytes.isEmpty() && channel.isClosedForRead) {
                    break
                }
                // A short read that is not empty means the body closed inside a prefix. Results
                // already gathered are flushed before failing.
                if (prefixBytes.size < 5) {
                    session.trySend(incoming)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefixBytes.size}")
                }
                // 从第二个字节开始读取 4 字节长度
                val len = readBigEndianInt(prefixBytes, 1)
                // The length is a signed big-endian int read from bytes 1 to 4. Prefix 00 00 00 01
                // 2C gives 300. A first length byte of 0x80 or higher makes the value negative and
                // is rejected here.
                if (len < 0) {
                    // 长度小于 0 不合理
                    session.trySend(incoming)
                    throw RpcSessionException("RpcSession, Invalid message length: $len")
                }
                // 2. 根据长度读取真正的数据部分
                val messageBytes = channel.readRemaining(len.toLong()).readByteArray()
                // The decoder is created once per call and reused for every frame of this body.
                val strData = byteArrayUTF8Decoder.decodeToString(messageBytes)

                // 剔除不需要的结果
                if (skipPredicate(strData)) {
                    // Skipped payloads are not stored, but the flush still runs so earlier results
                    // keep moving.
                    session.trySend(incoming)
                    continue
                }

                // 是否在收发包时触发了connect协议级别的错误
                if (strData.considerAsConnectError()) {
                    // A payload that fails to parse as ConnectError counts as no error, and
                    // processing goes on as a normal message.
                    val connectError: ConnectError? = try {
                        if (strData.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(ConnectError.serializer().nullable, strData)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "KimiJson, decode failed: $strData, $e" }
                        null
                    }
                    // Only a parsed error field aborts the stream. Pending results are flushed
                    // first, then the failure is logged and tracked with the request path.
                    if (connectError?.error != null) {
                        session.trySend(incoming)
                        Log.e("RpcSession") { "RpcSession, connect error, raw: $strData" }
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", connectError.error.toString())
                            .with("error", strData)
                            .with("path", urlString)
                            .track()
                        throw ConnectErrorException(connectError)
                    }
                }
                Log.e("RpcSession") { "RpcSession, parsed流式消息: $strData" }
                val sendImmediately = false
                // harmony端，积压的流式结果过多时稍作延迟
                if (isHarmony()
                    && session.sizeOfStreamingResultList > 25
                ) {
                    // On Harmony, more than 25 stored results slows reading by 8 ms per frame.
                    Log.e("RpcSession") { "RpcSession, 收包过快，延迟8毫秒后才发包，当前size=${session.sizeOfStreamingResultList}" }
                    delay(8L)
                }
                // On Harmony only the raw string is kept; elsewhere a payload that fails to parse
                // or is empty gives a null result with the raw text kept.
                val data: MessageSpeechResponse? = if (isHarmony()) {
                    null
                } else {
                    try {
                        if (strData.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(MessageSpeechResponse.serializer().nullable, strData)
                        }
                    } catch (e: Throwable) {
                        Log.e("KimiJson") { "KimiJson, decode failed: $strData, $e" }
                        null
                    }
                }
                session.onStreamingResult(
                    result = StreamingResult(raw = strData, result = data)
                )
                // With sendImmediately false, a Harmony frame that comes 50 ms or less after
                // lastEmitTime stays stored without a flush. For example, 30 ms after the last
                // emit, the loop continues. At 60 ms, it flushes.
                if (isHarmony() && sendImmediately.not()) {
                    val diffTime = currentTimeMillis() - session.lastEmitTime
                    if (diffTime <= 50L) {
                        // 距上次发送不超过 50 毫秒时暂不发送
                        continue
                    }
                }
                session.trySend(incoming)
            }
            // Final flush for results held back by the 50 ms rule or left after the last frame.
            session.trySend(incoming)
        }
    } catch (e: Throwable) {
        // Caught here rather than rethrown, so the failure reaches consumers through incoming and
        // sessionDeferred.
        sessionCauseException = e
    } finally {
        Log.d("RpcSession") { "RpcSession, success=${sessionCauseException == null}" }
        // A null cause ends the flow normally. A non-null cause is thrown to its collector.
        incoming.close(sessionCauseException)
        // Still incomplete only if execute failed or ended before its block ran. Then awaiters get
        // the exception, or a cancellation if there was none.
        if (sessionDeferred.isCompleted.not()) {
            when {
                sessionCauseException != null -> sessionDeferred.completeExceptionally(sessionCauseException)
                else -> sessionDeferred.cancel()
            }
        }
    }
}
