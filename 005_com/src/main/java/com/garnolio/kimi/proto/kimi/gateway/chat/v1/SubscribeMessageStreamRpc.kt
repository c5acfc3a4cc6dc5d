/*
 * Opens a server-streamed chat RPC over Ktor and maps the result to a KimiResponse. The body is
 * JSON-encoded and posted as connect+json. A coroutine launched on the client runs
 * StreamingCallBody, which receives two deferreds: one for the session and one for the error body.
 * The caller waits for the session, then picks one of three results: the incoming flow on success,
 * the error body for 400 or 401, and code -1 for anything else.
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
import com.garnolio.kimichat.common.network.rpc.rpcStreamBody
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

suspend fun CoroutineScope.subscribeMessageStreamRpc(
  body: Any?,
  host: Host,
  path: String,
  skipPredicate: (Any?) -> Boolean,
  useCommonHeader: Boolean,
  headerMap: StringValues?,
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
  try {
  // A KimiJsonElement encodes itself; any other body must be a SubscribeMessageStreamRequest. A
  // failed cast or encode is logged rather than thrown, and the request goes on with an empty
  // body.
  val jsonStr = try {
        if (body is KimiJsonElement) {
          body.encodeString()
        } else {
          KimiJson.json.encodeToJsonElement(SubscribeMessageStreamRequest.serializer(), body as SubscribeMessageStreamRequest).toString()
        }
      } catch (e: Throwable) {
        Log.e("KimiJson") { "encode error: ${e.message}" }
        ""
      }
      Log.i("KimiNet2") { "request body: $jsonStr" }

      val client = KimiNet2.kimiKtor
      val url = KimiNet2.apiBaseUrl(host) + path
      val requestBody = jsonStr.encodeToByteArray()

      // Passed to StreamingCallBody, which decides with it which results to skip.
      val requestPredicate = skipPredicate

      // StreamingCallBody completes the first deferred with the session; the second carries the
      // error body that only the 400/401 branch awaits.
      val deferred = CompletableDeferred<RpcSession<ChatResponse>>()
      val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
      val builder = HttpRequestBuilder()
      builder.method = HttpMethod.Post
      builder.url(url)
      builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      builder.method = HttpMethod.Post
      builder.contentType(ContentType("application", "connect+json"))
      builder.setBody(rpcStreamBody(requestBody))
      builder.header("ktor-js-streaming", "true")
      val statement = HttpStatement(builder, client)
      // Runs the streaming call and completes the deferred with the resulting session
      client.launch {
        // Launched on the Ktor client's own coroutine scope, so the call's lifetime is not bound
        // to the caller's coroutine.
        StreamingCallBody(statement, deferred, errorBodyDeferred, { requestPredicate(it) }, url).invoke(this)
      }
      // Suspends until StreamingCallBody completes the deferred; if it never does, this call never
      // returns.
      val resp: RpcSession<ChatResponse> = deferred.await()

      val httpResp = resp.originResponse
      // Success needs both a 2xx status and a non-null incoming flow; for example, a 200 with no
      // flow falls through to the -1 result.
      if (httpResp != null && httpResp.status.isSuccess() && resp.incoming != null) {
        return KimiResponse(
          code = httpResp.status.value,
          message = httpResp.status.description,
          data = resp.incoming,
        )
      }

      if (httpResp != null
        && (httpResp.status.value == 400
            || httpResp.status.value == 401)
      ) {
        Log.e("KimiNet2") { StreamResponseLog(httpResp).invoke() }
        // Suspends until the error body deferred is completed; the returned data still passes
        // along whatever incoming flow the session holds.
        val errorBody = errorBodyDeferred.await()
        return KimiResponse(
          code = httpResp.status.value,
          message = errorBody.message,
          data = resp.incoming,
          errorResponse = errorBody,
        )
      }

      // Any other outcome, such as a 500 or a missing HTTP response, returns code -1 with a fixed
      // message and no data.
      return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    } catch (t: Throwable) {
      // Every throwable from encoding, launching or awaiting ends here, so failures come back as
      // code -1 instead of propagating.
      Log.e("KimiNet2") { StreamErrorLog(t).invoke() }
      return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }

}
