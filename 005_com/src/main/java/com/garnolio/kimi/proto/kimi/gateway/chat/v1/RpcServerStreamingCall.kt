/*
 * Sends a server-streaming RPC as a JSON POST and wraps the outcome in a KimiResponse that holds a
 * Flow of result groups. The request is turned into a string, posted through
 * rpcServerStreamingSession to apiBaseUrl plus the operation path, and the session's HTTP response
 * picks the result. A success status with an incoming stream returns that stream, 400 or 401
 * returns the awaited error body, and every other case, including any exception, returns code -1
 * with the fixed network-error message.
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
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.rpcServerStreamingSession
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Inline and reified so that R can be serialized and the stream's element type T can be passed on
 * to the session.
 */
suspend inline fun <reified R, reified T> rpcServerStreamingCall(
  requestBody: R,
  userHost: Host,
  operationPath: String,
  noinline skippedFlagObserver: ((Any) -> Boolean?)? = null,
  useCommonHeader: Boolean = true,
  prependHeaders: StringValues = StringValues.Empty,
): KimiResponse<Flow<StreamingResultGroup<T>>?> {
  return try {
    val requestBodyString = try {
      if (requestBody is KimiJsonElement) {
        requestBody.encodeString()
      } else {
        KimiJson.json.encodeToJsonElement(requestBody).toString()
      }
    } catch (e: Throwable) {
      Log.e("KimiJson") { "encode failed, ${e.message}" }
      ""
    }

    Log.i("KimiNet2") { "rpcServerStreaming requestBody: $requestBodyString" }

    val client = KimiNet2.kimiKtor

    val url =
      KimiNet2.apiBaseUrl(userHost) + operationPath

    // rpcServerStreamingSession posts the connect+json body (wrapped by rpcStreamBody), reads the
    // stream in a coroutine launched on the client so it can outlive this call, and returns the
    // session once the response headers arrive; a failure before that throws into the outer catch.
    val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
    val rpcSession: RpcSession<T> = client.rpcServerStreamingSession<T>(
      urlString = url,
      payload = requestBodyString.encodeToByteArray(),
      skipPredicate = { skippedFlagObserver?.invoke(it) == true },
      errorBodyDeferred = errorBodyDeferred,
    ) {
      headers(KimiNet2.addHeader(useCommonHeader, prependHeaders))
    }

    // In general, connect response errors use the HTTP codes.
    val httpResponse = rpcSession.originResponse
    // A null response also counts as success here, so the null check on the next branch must come
    // first.
    val success = httpResponse?.status?.isSuccess() != false
    when {
      httpResponse == null -> {
        KimiResponse(-1, "网络连接错误，请稍后重试")
      }

      // A 2xx status with no incoming stream falls through to the else branch and ends as -1.
      success && rpcSession.incoming != null -> {
        KimiResponse(
          code = httpResponse.status.value,
          message = httpResponse.status.description,
          data = rpcSession.incoming
        )
      }

      else -> {
        if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
          Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : ${httpResponse}" }
          // Suspends until the deferred shared with the session is completed with the parsed error
          // body.
          val bodyNullable = errorBodyDeferred.await()
          KimiResponse(httpResponse.status.value, bodyNullable.message, data = rpcSession.incoming, errorResponse = bodyNullable)
        } else {
          KimiResponse(-1, "网络连接错误，请稍后重试")
        }
      }
    }
  } catch (e: Throwable) {
    Log.e("KimiNet2") { "ConnectRPC stream error: ${e.message}" }
    KimiResponse(-1, "网络连接错误，请稍后重试")
  }
}
