/*
 * Sends a ChatFromCaseRequest as a server-streaming RPC over POST and wraps the outcome in a
 * KimiResponse. The request is serialized to JSON and a POST statement is prepared. A coroutine in
 * the HTTP client's scope runs that statement through streamChatFromCase, which hands the session
 * back through a CompletableDeferred. This function suspends on that deferred and then picks the
 * result by HTTP status. The second deferred, holding the error body, is awaited only for 400 and
 * 401.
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

/**
 * Failures inside come back as a KimiResponse with code -1 rather than as exceptions, so callers
 * check the code instead of catching.
 */
suspend fun ChatFromCaseRequest.chatFromCaseStream(
    host: Host,
    path: String,
    skipPredicate: ((String) -> Boolean)? = null,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    return try {
        // Encoding has its own try so that a serialization failure is only logged. The request is
        // still sent, with an empty body.
        val requestBody = try {
            val body: Any = this
            // KimiJsonElement values encode themselves; anything else goes through its serializer
            if (body is KimiJsonElement) {
                body.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(
                    ChatFromCaseRequest.serializer(),
                    this,
                ).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encode failed, ${e.message}" }
            ""
        }
        Log.i("KimiNet2") { "rpcServerStreaming requestBody: $requestBody" }
        val ktor = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val requestByte = requestBody.encodeToByteArray()

        // Links this function to the launched coroutine. The function cannot inspect the status
        // until the session has been delivered here.
        val streamingDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
        // Read only in the 400/401 branch, so other statuses never wait on it.
        val errorBodyDeferred = CompletableDeferred<ErrorResponse>()

        val statement = ktor.preparePost {
            url(url)
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            method = HttpMethod.Post
            // The Connect streaming JSON media type, matching the stream body built from the
            // request bytes below.
            contentType(ContentType("application", "connect+json"))

            setBody(rpcStreamBody(requestByte))

            header("ktor-js-streaming", "true")
        }

        // Launched in the HTTP client's scope rather than the caller's, so frames can keep flowing
        // after this function has returned the flow.
        ktor.launch {
            // streamChatFromCase executes the statement, completes the deferred with the session
            // and feeds its incoming flow frame by frame.
            streamChatFromCase(
                httpStatement = statement,
                sessionDeferred = streamingDeferred,
                errorBodyDeferred = errorBodyDeferred,
                skipPredicate = { skipPredicate?.invoke(it) == true },
                urlString = url,
            )
        }

        // Suspends until the launched coroutine completes the deferred. An exception raised here
        // is caught by the outer handler.
        val rpcSession = streamingDeferred.await()

        val response = rpcSession.originResponse

        // Success needs a 2xx status and a non-null incoming flow. For example, a 200 with no flow
        // falls through to the generic -1 result.
        if (response != null && response.status.isSuccess() && rpcSession.incoming != null) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = rpcSession.incoming,
            )
        } else if (response != null && (response.status.value == 400 || response.status.value == 401)) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val errorResponse = errorBodyDeferred.await()
            KimiResponse(
                code = response.status.value,
                message = errorResponse.message,
                data = rpcSession.incoming,
                errorResponse = errorResponse,
            )
        } else {
            // Covers a missing response, a 2xx without a flow, and every other status.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }
    } catch (e: Throwable) {
        // Any throwable from preparing, launching or awaiting yields the same -1 response as the
        // fallback branch.
        Log.e("KimiNet2") { "ConnectRPC stream error: ${e.message}" }
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
}
