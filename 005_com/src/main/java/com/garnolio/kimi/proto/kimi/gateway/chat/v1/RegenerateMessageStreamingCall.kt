/*
 * Sends a regenerate-message request as a ConnectRPC server-streaming POST and returns a
 * KimiResponse that wraps a flow of ChatResponse result groups. The body is encoded to JSON,
 * framed with rpcStreamBody and wrapped in an HttpStatement, which is handed to
 * regenerateMessageStream launched in the client's scope. The function then waits on
 * sessionDeferred and maps the session's HTTP response to a code, a message and the incoming flow.
 * It waits on errorBodyDeferred only for status 400 or 401.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private suspend inline fun regenerateMessageStreamingCall(
    body: Any,
    host: Host,
    path: String,
    crossinline skipPredicate: (Any?) -> Boolean,
    useCommonHeader: Boolean,
    headerMap: StringValues,
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> = try {
    // A KimiJsonElement is sent as its own encoding, and any other body must be a
    // RegenerateMessageRequest. A failed cast or encode is logged and leaves an empty body, and
    // the request is still sent.
    val requestBody = try {
        if (body is KimiJsonElement) body.encodeString()
        else KimiJson.json.encodeToJsonElement(RegenerateMessageRequest.serializer(), body as RegenerateMessageRequest).toString()
    } catch (t: Throwable) {
        Log.e("KimiJson") { "encode failed, ${t.message}" }
        ""
    }
    Log.i("KimiNet2") { "rpcServerStreaming requestBody: $requestBody" }
    val client = KimiNet2.kimiKtor
    val apiUrlString = KimiNet2.apiBaseUrl(host) + path
    val requestBytes = requestBody.encodeToByteArray()
    // Both deferreds are passed only to the launched stream call, so that call is what can
    // complete them; this function only awaits them.
    val sessionDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
    val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Post
        url(apiUrlString)
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        method = HttpMethod.Post
        contentType(ContentType("application", "connect+json"))
        val bodyBytes = rpcStreamBody(requestBytes)
        setBody(bodyBytes)
        header("ktor-js-streaming", "true")
    }
    val requestStatement = HttpStatement(builder, client)
    // The stream call is launched in the client's scope instead of being awaited, so reading can
    // go on after this function returns the flow.
    client.launch {
        regenerateMessageStream(
            httpStatement = requestStatement,
            sessionDeferred = sessionDeferred,
            errorBodyDeferred = errorBodyDeferred,
            skipPredicate = { skipPredicate(it) },
            urlString = apiUrlString,
        )
    }

    // Suspends until the session is completed. A session with no origin response maps to code -1
    // and the fixed error message.
    val session = sessionDeferred.await()
    val originResponse = session.originResponse
    if (originResponse == null) {
        KimiResponse(-1, "网络连接错误，请稍后重试")
    } else {
        val response = originResponse
        // A success status with a null incoming flow still falls through to the when below, so a
        // 200 with no incoming flow yields -1.
        if (response.status.isSuccess() && session.incoming != null) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = session.incoming
            )
        } else {
            when (response.status.value) {
                // Only these two statuses wait for the parsed error body and pass its message and
                // the incoming flow on; any other status, such as 503, yields -1.
                400, 401 -> {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val errorBodyResult = errorBodyDeferred.await()
                    KimiResponse(
                        response.status.value, errorBodyResult.message, data = session.incoming, errorResponse = errorBodyResult
                    )
                }
                else -> {
                    KimiResponse(-1, "网络连接错误，请稍后重试")
                }
            }
        }
    }
} catch (t: Throwable) {
    // Any throwable raised while building, launching or awaiting ends here as code -1 with the
    // fixed message.
    Log.e("KimiNet2") { "ConnectRPC stream error: ${t.message}" }
    KimiResponse(-1, "网络连接错误，请稍后重试")
}
