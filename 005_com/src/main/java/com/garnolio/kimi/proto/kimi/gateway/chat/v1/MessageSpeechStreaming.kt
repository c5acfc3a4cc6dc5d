/*
 * Sends a message-speech request as a Connect-style server stream over Ktor and returns the stream
 * wrapped in a KimiResponse. The body is encoded to JSON, framed by rpcStreamBody and posted
 * through a statement that MessageSpeechStream runs on the client's scope. That stream hands back
 * an RpcSession through one deferred and, for failures, an ErrorResponse through another. The
 * session's HTTP status then decides whether the caller gets the flow, the server's error message,
 * or a generic error with code -1.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 流式请求封装
 */
suspend fun messageSpeechStreaming(
    body: Any,
    host: Host,
    path: String,
    skipPredicate: (String) -> Boolean,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<Flow<StreamingResultGroup<MessageSpeechResponse>>> {
    return try {
        val jsonStr = try {
            // A KimiJsonElement is encoded as it is; any other body is cast to
            // MessageSpeechRequest, and a failed cast or encoding is logged and leaves an empty
            // string as the request body.
            when (body) {
                is KimiJsonElement -> body.encodeString()
                else -> KimiJson.json.encodeToJsonElement(MessageSpeechRequest.serializer(), body as MessageSpeechRequest).toString()
            }
        } catch (e: Throwable) { Log.e("KimiJson") { "encode failed, ${e.message}" }; "" }
        Log.i("KimiNet2") { "rpcServerStreaming requestBody: $jsonStr" }

        val client = KimiNet2.kimiKtor
        val fullPath = KimiNet2.apiBaseUrl(host) + path
        val bodyBytes = jsonStr.encodeToByteArray()
        val deferred = CompletableDeferred<RpcSession<MessageSpeechResponse>>()
        // Completed apart from the session and awaited only for 400 and 401 responses.
        val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
        // The request is only built here; it is sent when MessageSpeechStream executes the
        // statement.
        val statement = HttpStatement(HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(fullPath)
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            method = HttpMethod.Post
            // The connect+json type marks the body as JSON messages in Connect streaming
            // envelopes, which is what rpcStreamBody produces.
            contentType(ContentType("application", "connect+json"))
            setBody(rpcStreamBody(bodyBytes))
            header("ktor-js-streaming", "true")
        }, client)
        // The request runs in the client's scope and completes the deferred with the session
        client.launch { MessageSpeechStream(statement, deferred, errorBodyDeferred, skipPredicate, fullPath).invoke(this) }
        // Suspends until MessageSpeechStream completes the deferred; if it never does, this call
        // never returns.
        val response = deferred.await()
        val originResponse = response.originResponse
        if (originResponse != null) {
            // A 2xx status with a non-null incoming flow returns that flow, e.g. status 200 gives
            // KimiResponse(200, "OK", flow).
            return if (originResponse.status.isSuccess() && response.incoming != null) {
                KimiResponse(originResponse.status.value, originResponse.status.description, response.incoming)
            } else if (originResponse.status.value == 400 || originResponse.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${originResponse.status.value}, errorBody : $originResponse" }
                // Suspends again until the error body arrives; its message replaces the status
                // description.
                val errBody: ErrorResponse = errorBodyDeferred.await()
                KimiResponse(originResponse.status.value, errBody.message, response.incoming, errBody)
            } else {
                // Any other status, such as 500, or a 2xx without an incoming flow, gets code -1
                // and a fixed user-facing message.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
        // Reached only when the session carries no originResponse.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (e: Throwable) {
        // Catching Throwable also catches a CancellationException thrown while waiting on either
        // deferred, so cancellation is turned into this error result.
        Log.e("KimiNet2") { "ConnectRPC stream error: ${e.message}" }
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
