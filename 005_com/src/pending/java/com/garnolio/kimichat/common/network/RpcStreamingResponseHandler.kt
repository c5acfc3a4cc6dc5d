/*
 * Reads a length-prefixed streaming RPC body frame by frame and feeds each frame into an
 * RpcSession that the caller already holds through the deferred. Each frame has a 5-byte prefix
 * carrying its length, then a payload read as UTF-8 text that is skipped, raised as a connect
 * error, or stored via onStreamingResult. Stored results reach the incoming channel through
 * trySend, which runs after most frames and once more when the body closes. On Harmony, JSON
 * parsing is skipped, reads are slowed by short delays, and sends are held back while the last
 * emit is recent.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlin.text.decodeToString

internal suspend inline fun <reified Result> handleRpcStreamingResponse(
    response: HttpResponse,
    incoming: Channel<Any?>,
    streamingResultListDeferred: CompletableDeferred<RpcSession<Result>>,
    coroutineScope: CoroutineScope,
    shouldSkipLine: (String) -> Boolean,
    urlString: String,
    useDelayedDegradation: () -> Boolean
) {
    val streamingResultList = RpcSession<Result>(
        response,
        incoming.consumeAsFlow().onCompletion(streamCompletionHandler(coroutineScope))
    )

    // The session is handed out before the status check, so callers get it even for a failed
    // response, whose body is then never read.
    streamingResultListDeferred.complete(
        streamingResultList
    )

    if (!response.status.isSuccess()) {
        return
    }

    val httpResponse = response.bodyAsChannel()
    while (!httpResponse.isClosedForRead) {
        // Checked once per frame, so cancellation is seen between frames rather than during a
        // read.
        if (!coroutineScope.isActive) {
            throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
        }

        // 通过 LEN_PREFIX 获取消息长度
        val lengthPrefix = httpResponse.readRemaining(5L).readByteArray()
        // No bytes at all once the body is closed means it ended on a frame boundary; the final
        // send after the loop still runs.
        if (lengthPrefix.isEmpty() && httpResponse.isClosedForRead) break
        // A partial prefix means the body ended mid-frame; results already stored are flushed
        // before the exception so they are not lost.
        if (lengthPrefix.size < 5) {
            streamingResultList.trySend(incoming)
            throw RpcSessionException(
                "RpcSession, Connection closed or invalid prefix length: ${lengthPrefix.size}"
            )
        }

        // The length is read starting at offset 1, so the first prefix byte is not part of it.
        val messageLength = readBigEndianInt(lengthPrefix, 1)
        if (messageLength < 0) {
            streamingResultList.trySend(incoming)
            throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
        }

        // 读取消息
        val messageBytes = httpResponse.readRemaining(messageLength.toLong()).readByteArray()
        // readRemaining can return fewer bytes than requested if the body closes early, and
        // decodeToString replaces malformed bytes instead of throwing, so a short or damaged
        // payload still arrives here as text.
        val str = messageBytes.decodeToString()

        if (shouldSkipLine(str)) {
            streamingResultList.trySend(incoming)
            continue
        }

        if (str.considerAsConnectError()) {
            // Empty text yields null, and a parse failure is logged and yields null, so in both
            // cases the frame is handled as an ordinary result.
            val connectError = runCatching {
                if (str.isNotEmpty())
                    KimiJson.json.decodeFromString<ConnectError?>(str)
                else
                    null
            }.onFailure {
                Log.e("KimiJson") {
                    "Unexpected JSON deserialization error for content '$str': ${it.message}"
                }
            }.getOrNull()
            // Only a decoded error field counts; a matching payload without one falls through to
            // normal handling.
            if (connectError?.error != null) {
                streamingResultList.trySend(incoming)
                Log.e("RpcSession") {
                    "RpcSession, onStreamingResult encountered a ConnectError: $str"
                }

                Tracker("android_tech_rpc_error")
                    .with("error_detail", connectError.error.toString())
                    .with("error", str)
                    .with("path", urlString)
                    .track()
                throw ConnectErrorException(connectError)
            }
        }

        Log.e("RpcSession") { "RpcSession, onStreamingResult, $str" }
        // Read once per frame so the delay branch and the later interval check use the same value.
        val shouldDegradeDelay = useDelayedDegradation()

        // 仅在 Harmony 平台应用反压策略
        if (isHarmony()) {
            // A backlog above 25 takes precedence over the degradation flag; either one adds an 8
            // ms delay.
            if (streamingResultList.getSizeOfStreamingResultList() > 25) {
                Log.e("RpcSession") {
                    "RpcSession, onStreamingResult, backpressure control, " +
                            "${streamingResultList.getSizeOfStreamingResultList()}, " +
                            "${streamingResultList.getLastEmitTime()}, " +
                            "${currentTimeMillis()}"
                }
                delay(8L)
            } else if (shouldDegradeDelay) {
                delay(8L)
                Log.d("RpcSession") { V_CROSS_EXPERIMENT_DEGRADATION }

            }
        }

        // On Harmony the typed result is always null, so only the raw text is stored.
        val streamingResult = runCatching {
            if (isHarmony().not()) {
                KimiJson.json.decodeFromString<Result?>(str)
            } else {
                null
            }
        }.onFailure {
            Log.e("KimiJson") {
                "Unexpected JSON deserialization error for harmony, content '$str', ${it.message}"
            }
        }.getOrNull()


        streamingResultList.onStreamingResult(
            StreamingResult(
                str,
                streamingResult
            )
        )

        // 仅在 Harmony 平台实现事件时间间隔控制
        if (isHarmony()) {
            // For example, if the last emit was 30 ms ago and degradation is off, the send is
            // skipped and the result waits for a later trySend.
            val interval = currentTimeMillis() - streamingResultList.getLastEmitTime()
            if (interval <= 50L && !shouldDegradeDelay) {
                continue
            }
        }

        // 发送消息到下游
        streamingResultList.trySend(incoming)
    }

    // Delivers anything held back by the interval rule once the body closes.
    streamingResultList.trySend(incoming)
}
