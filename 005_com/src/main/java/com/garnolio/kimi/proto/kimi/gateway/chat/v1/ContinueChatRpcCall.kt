/*
 * Posts a ContinueChat request as a connect+json stream and returns the streamed results wrapped
 * in a KimiResponse. The body is encoded to JSON and wrapped by rpcStreamBody. A coroutine
 * launched on KimiNet2's ktor client receives the prepared statement and two CompletableDeferreds,
 * one for the RpcSession and one for an ErrorResponse. The caller first awaits the session and
 * awaits the error body only for status 400 or 401. Every other outcome, including any thrown
 * error, becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.rpcStreamBody
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

suspend fun continueChatRpcCall(
    body: Any,
    host: Host,
    path: String,
    skipPredicate: (String) -> Boolean,
    useCommonHeader: Boolean,
    headerMap: StringValues
):
  KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    try {
      // A KimiJsonElement body is sent as its own encoded string, and any other body is cast to
      // ContinueChatRequest. A failed cast or encoding is logged and yields an empty body instead
      // of throwing.
      val requestBody =
          runCatching {
                if (body is KimiJsonElement)
                    body.encodeString()
                else KimiJson.json.encodeToJsonElement(ContinueChatRequest.serializer(), body as ContinueChatRequest).toString()
              }
              .onFailure { e -> Log.e("KimiJson") { "encode failed, ${e.message}" } }
              .getOrElse { "" }
      Log.i("KimiNet2") { "rpcServerStreaming requestBody: $requestBody" }

      val url = KimiNet2.apiBaseUrl(host) + path
      // The JSON text becomes UTF-8 bytes for the streaming body.
      val rawRequest = requestBody.encodeToByteArray()

      // 存储 deferred 用于等待响应头接收完成
      val responseHeaderDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
      val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
      val statement =
          KimiNet2.kimiKtor.preparePost(url) {
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            method = HttpMethod.Post
            contentType(ContentType("application", "connect+json"))
            val streamBody = rpcStreamBody(rawRequest)
            setBody(streamBody)
            header("ktor-js-streaming", "true")
          }
      // Collection runs in the client's scope rather than the caller's, with skipPredicate and url
      // passed through.
      KimiNet2.kimiKtor.launch {
        collectContinueChatStream(statement, responseHeaderDeferred, errorBodyDeferred, skipPredicate, url)
      }
      // If the deferred is completed exceptionally, await throws and the catch below returns -1.
      val session = responseHeaderDeferred.await()
      // A null originResponse skips straight to the -1 result.
      session.originResponse?.let { httpResponse ->
        if (httpResponse.status.isSuccess() && session.incoming != null) {
          return@continueChatRpcCall KimiResponse(
              code = httpResponse.status.value,
              message = httpResponse.status.description,
              data = session.incoming)
        } else when (httpResponse.status.value) {
          400, 401 -> {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // For 400 and 401, the error body is awaited too, and its message replaces the status
            // description.
            val errorBody = errorBodyDeferred.await()
            return@continueChatRpcCall KimiResponse(
                code = httpResponse.status.value,
                message = errorBody.message,
                data = session.incoming,
                errorResponse = errorBody)
          }

          else -> {
            // do nothing
          }
        }
      }
      // Reached for a null response, a 2xx without a flow, or any status other than 400 and 401.
      return@continueChatRpcCall KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
    } catch (e: Throwable) {
      // Exceptions from building the request or from either await end here as -1.
      Log.e("KimiNet2", msg = ContinueChatStreamErrorLog(e))
      return@continueChatRpcCall KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
    }
  }
