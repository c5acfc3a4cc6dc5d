/*
 * Reads length-prefixed frames from an HTTP response body and feeds each frame's text into an
 * RpcSession, which is published through sessionDeferred before any reading starts. Each frame is
 * checked against the skip predicate and connect-error detection, then passed to
 * session.onStreamingResult. session.trySend(incoming) is called per frame, before every error
 * exit and once after the body closes. On HarmonyOS, typed decoding is skipped and sends within 50
 * ms of session.lastEmitTime are deferred. When collection of incoming ends, the reading scope is
 * cancelled.
 */
package com.garnolio.kimi.proto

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
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray

/**
 * RPC 流读取器
 * 负责读取 HTTP 响应流，解析数据包，处理错误并发送到 session
 */
internal suspend inline fun <reified Response> readRpcStream(
  response: HttpResponse,
  incoming: Channel<StreamingResultGroup<Response>>,
  sessionDeferred: CompletableDeferred<RpcSession<Response>>,
  scope: CoroutineScope,
  crossinline skipPredicate: (String) -> Boolean,
  urlString: String
) {
  // When collection of incoming completes, scope is cancelled, so the isActive check below throws
  // on the next loop pass.
  val session: RpcSession<Response> = RpcSession(response, incoming.consumeAsFlow().onCompletion {
    scope.cancel()
  })
  // Completed before any bytes are read, so callers receive the session even if reading later
  // throws; a non-success status leaves the body unread.
  sessionDeferred.complete(session)
  /*
    Each message is framed as:
    | Flags (1 byte) | Length (4 bytes, big-endian) | Message |
  */
  if (response.status.isSuccess()) {
    val channel = response.bodyAsChannel()
    while (!channel.isClosedForRead) {
      if (!scope.isActive) {
        throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
      }
      // 读取长度前缀（1 字节标志 + 4 字节长度）
      val prefix = channel.readRemaining(5).readByteArray()
      // No bytes at all once the body is closed means it ended on a frame boundary; leaving here is
      // what the loop condition does, and the flush after the loop still runs.
      if (prefix.isEmpty() && channel.isClosedForRead) {
        break
      }
      // readRemaining(5) can return fewer bytes when the body ends mid-prefix; for example, 3
      // bytes here count as a truncated frame.
      if (prefix.size < 5) {
        session.trySend(incoming)
        throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
      }
      // Offset 1 skips the flag byte, so bytes 00 00 00 01 00 in positions 1–4 give a length of
      // 256; a set top bit yields a negative value.
      val length = prefix.readBigEndianInt(1)
      if (length < 0) {
        session.trySend(incoming)
        throw RpcSessionException("RpcSession, Invalid message length: $length")
      }
      // 读取消息内容
      val messageBytes = channel.readRemaining(length.toLong()).readByteArray()
      val result = messageBytes.decodeToString()

      // 检查是否需要跳过
      if (skipPredicate(result)) {
        // Skipped frames never reach onStreamingResult, but trySend still runs for them.
        session.trySend(incoming)
        continue
      }
      // 处理连接错误
      if (result.considerAsConnectError()) {
        // Empty text and decode failures both become null, so only a ConnectError with a known
        // detail ends the stream; anything else continues as an ordinary result.
        val connectError: ConnectError? = try {
          if (result.isEmpty()) null else KimiJson.json.decodeFromString<ConnectError?>(result)
        } catch (e: Throwable) {
          Log.e("KimiJson") { "decode failed: $result, $e" }
          null
        }
        if (connectError?.getKnownErrorDetail() != null) {
          session.trySend(incoming)
          Log.e("RpcSession") { "RpcSession, connect error: $result" }
          // The event is recorded with the request path before the exception leaves the loop.
          Tracker("android_tech_rpc_error")
            .with("error_detail", connectError.getKnownErrorDetail().toString())
            .with("error", result)
            .with("path", urlString)
            .track()
          throw ConnectErrorException(connectError)
        }
      }

      Log.e("RpcSession") { "RpcSession, received: $result" }

      // 处理背压（仅 HarmonyOS）
      var shouldWaitForNextMessage = false // 默认关闭
      if (isHarmony()) {
        // While sizeOfStreamingResultList is above 25, each frame waits 8 ms before being handled,
        // which slows reading.
        if (session.sizeOfStreamingResultList > 25) {
          Log.e("RpcSession") { "RpcSession, streaming result list size: ${session.sizeOfStreamingResultList}" }
          delay(8)
        } else if (shouldWaitForNextMessage) {
          delay(8)
          Log.d("RpcSession") { "RpcSession, waited for next message" }
        }
      }

      // 解析为 Response 对象（仅非 HarmonyOS）
      var responseObj: Response? = null
      // On HarmonyOS responseObj stays null, so StreamingResult carries only the raw text.
      if (!isHarmony()) {
        responseObj = try {
          if (result.isEmpty()) null else KimiJson.json.decodeFromString<Response?>(result)
        } catch (e: Throwable) {
          Log.e("KimiJson") { "decode failed: $result, $e" }
          null
        }
      }

      // 触发回调
      session.onStreamingResult(StreamingResult(result, responseObj))

      // HarmonyOS 上 50ms 内的结果合并发送
      if (isHarmony() && currentTimeMillis() - session.lastEmitTime <= 50L && !shouldWaitForNextMessage) {
        continue
      }
      session.trySend(incoming)
    }

    // After the body closes, this gives any results deferred by the 50 ms rule a final send.
    session.trySend(incoming)
  }
}
