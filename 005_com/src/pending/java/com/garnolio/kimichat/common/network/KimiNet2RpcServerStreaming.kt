/*
 * Sends a JSON-encoded body as a server-streaming POST RPC and turns the outcome into a
 * KimiResponse. The request is built as an HttpStatement and run in a coroutine launched on the
 * client, which hands an RpcSession back through a CompletableDeferred while the caller suspends
 * awaiting it. A successful status with an incoming stream returns that stream; 400 or 401 decodes
 * an ErrorResponse body; every other outcome, thrown exceptions included, returns code -1 with a
 * fixed error message.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.rpcStreamBody
import io.ktor.client.call.body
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

@Suppress("SuspendFunWithCoroutineScopeReceiver")
suspend inline fun <reified Body> CoroutineScope.rpcServerStreaming(
    body: Body,
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    shouldUseDelayedDegradation: () -> Boolean,
    skipPredicate: (RpcStreamResponse) -> Boolean,
): KimiResponse<*> {
    // Any exception from encoding, building, launching or awaiting lands in the getOrElse fallback
    // instead of propagating.
    return kotlin.runCatching {
        val bodyStr = KimiJson.encode(body)
        Log.i("KimiNet2") { "rpcServerStreaming body: $bodyStr" }
        val client = KimiNet2.kimiKtor
        val apiBaseUrl = KimiNet2.apiBaseUrl(host) + path
        val byteArray = bodyStr.encodeToByteArray()
        // This deferred is the only link between the launched stream and this caller.
        val completableSession = CompletableDeferred<RpcSession>()
        val statement = HttpStatement(
            HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(urlString = apiBaseUrl)
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                method = HttpMethod.Post
                contentType(ContentType("application", "connect+json"))
                // The encoded bytes are wrapped by rpcStreamBody, matching the connect+json
                // content type set above.
                setBody(rpcStreamBody(byteArray))
                header("ktor-js-streaming", "true")
            },
            client
        )
        // The stream runs in the client's scope; the session is handed back through the deferred.
        client.launch {
            statement.rpcServerStreamingSession(
                completableSession,
                skipPredicate,
                apiBaseUrl,
                shouldUseDelayedDegradation
            )
        }

        // Suspends until rpcServerStreamingSession completes the deferred.
        val session = completableSession.await()
        val httpResponse = session.originResponse
        // All three checks must hold, so a 2xx status with a null incoming stream falls through to
        // the later branches.
        if (httpResponse != null && httpResponse.status.isSuccess() && session.incoming != null) {
            KimiResponse(httpResponse.status.value, httpResponse.status.description, session.incoming)
        } else
            if (httpResponse != null && (httpResponse.status.value == 400 || httpResponse.status.value == 401)) {
                Log.e("KimiNet2") { "rpcServerStreaming error response: $httpResponse" }
                val errorResponse = httpResponse.body<ErrorResponse>()
                KimiResponse(httpResponse.status.value, errorResponse.message, session.incoming, errorResponse)
            } else {
                // Reached for a null response, any other status such as 500, or a success without
                // a stream.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
    }.getOrElse {
        Log.e("KimiNet2") { "rpcServerStreaming failed: $it" }
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
