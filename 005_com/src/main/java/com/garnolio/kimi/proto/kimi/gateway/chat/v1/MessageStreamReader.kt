/*
 * Reads a stream of length-prefixed JSON frames from an HTTP response body and feeds them into an
 * RpcSession whose result stream is the incoming channel. The session goes out through
 * sessionDeferred before the status check, so callers get it even for a failed response. Each
 * frame is either skipped, raised as a ConnectErrorException, or wrapped as a StreamingResult and
 * handed to the session. session.trySend(incoming) runs after each frame and before each framing
 * or ConnectError break or throw, so buffered results reach the channel. On Harmony, JSON parsing
 * is skipped and sending is throttled.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.currentTimeMillis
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

class MessageStreamReader(
    private val incoming: Channel<StreamingResultGroup<ChatResponse>>,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val scope: CoroutineScope,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(httpResponse: HttpResponse) {
        // When collection of the incoming flow ends for any reason, scope is cancelled, and the
        // loop then throws at its isActive check on the next pass.
        val session = RpcSession<ChatResponse>(
            originResponse = httpResponse,
            incoming = incoming.consumeAsFlow()
                .onCompletion { scope.cancel() },
        )
        sessionDeferred.complete(session)

        // The body is not read for a non-success status; the caller can still inspect it through
        // originResponse on the published session.
        if (!httpResponse.status.isSuccess()) {
            return
        }

        val channel = httpResponse.bodyAsChannel()
        while (true) {
            @Suppress("IfThenToSafeAccess")
            if (channel.isClosedForRead) {
                session.trySend(incoming)
                break
            }

            // Throwing rather than breaking lets the caller close incoming with this exception as
            // the cause.
            if (!scope.isActive) {
                throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
            }

            // 读取前5个字节（1字节标志位 + 4字节长度）
            val prefixBytes = channel.readRemaining(5).readByteArray()
            // body 已关闭且一个字节都没读到，说明流正好在帧边界结束。
            if (prefixBytes.isEmpty() && channel.isClosedForRead) {
                session.trySend(incoming)
                break
            }
            // For example, 3 bytes read before the body closed means a cut-off prefix, so results
            // gathered so far are sent first and then the error is raised.
            if (prefixBytes.size < 5) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefixBytes.size}")
            }

            // 解析长度（大端序，从第1个字节开始）
            val length = readBigEndianInt(prefixBytes, offset = 1)
            // The flag byte at index 0 is never inspected; only the 4-byte length is checked.
            if (length < 0) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Invalid message length: $length")
            }

            // 读取完整消息数据
            val messageData = channel.readRemaining(length.toLong()).readByteArray()
            val jsonString = messageData.decodeToString()

            // 处理消息
            if (skipPredicate(jsonString)) {
                session.trySend(incoming)
                continue
            }

            // Connection Error
            if (jsonString.considerAsConnectError()) {
                val connectError = KimiJson.decodeFromStringOrNull<ConnectError?>(jsonString)
                // Only errors with a known detail end the stream; other error-shaped JSON falls
                // through and is handled as an ordinary result.
                if (connectError?.getKnownErrorDetail() != null) {
                    session.trySend(incoming)
                    Log.e(tag = "RpcSession") { "ConnectError=${jsonString}" }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", connectError.getKnownErrorDetail().toString())
                        .with("error", jsonString)
                        .with("path", urlString)
                        .track()
                    throw ConnectErrorException(connectError)
                }
            }

            Log.e(tag = "RpcSession") {
                "StreamingResult=${jsonString}"
            }
            // For example, with 26 results held by the session, each further frame waits 8 ms
            // before it is added.
            val needDelay = isHarmony() && session.sizeOfStreamingResultList > 25
            if (needDelay) {
                Log.e(tag = "RpcSession") {
                    "Harmony OS Launch sizeOfStreamingResultList=${session.sizeOfStreamingResultList}"
                }
                delay(8)
            }
            // On Harmony, result stays null and only raw carries the JSON.
            val result = StreamingResult<ChatResponse>(
                raw = jsonString,
                result = if (isHarmony()) null
                else KimiJson.decodeFromStringOrNull<ChatResponse?>(jsonString),
            )
            session.onStreamingResult(result)

            // On Harmony, results within 50 ms of the last emit are not sent yet
            if (isHarmony()) {
                val now = currentTimeMillis()
                val diff = now - session.lastEmitTime

                // For example, a last emit at 1000 and now at 1040 gives a diff of 40, so nothing
                // is sent. The frame waits for a later send or the final send when the body
                // closes.
                if (diff > 50) {
                    session.trySend(incoming)
                }
            } else {
                session.trySend(incoming)
            }
        }
    }
}
