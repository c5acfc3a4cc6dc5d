/*
 * Sends a chat request as a Connect server-streaming POST and maps the opened stream to a
 * KimiResponse. The body is encoded to JSON, passed through rpcStreamBody and packed with headers
 * into an HttpStatement. chatStreamCall runs that statement in a separate coroutine and receives a
 * CompletableDeferred, and this function suspends until that deferred holds the RpcSession. The
 * session's HTTP status then picks one of three results: a success carrying the incoming flow, a
 * parsed 400/401 error, or code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Server-streaming Connect RPC call: posts the request and waits for the streaming session to open.
@Suppress("LongParameterList", "LongMethod", "MagicNumber", "CyclomaticComplexMethod")
public suspend fun chatStreamRpcCall(
    body: Any,
    host: Host,
    relativePath: String,
    skipPredicate: (Any?) -> Boolean,
    withCMNVerifyHeader: Boolean,
    addHeaderMap: StringValues,
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    return try {
        // A KimiJsonElement encodes itself, and any other body is cast to ChatStreamRequest. A
        // body of another type throws inside runCatching, so the failure is logged and the request
        // goes out with an empty body string.
        val requestBodyJson = runCatching {
            when (body) {
                is KimiJsonElement -> body.encodeString()
                else -> KimiJson.json.encodeToJsonElement(ChatStreamRequest.serializer(), body as ChatStreamRequest).toString()
            }
        }.getOrElse {
            Log.e("KimiJson") { "encode failed, ${it.message}" }
            ""
        }
        Log.i("KimiNet2") { "rpcServerStreaming requestBody: $requestBodyJson" }

        val endpointUrl = KimiNet2.apiBaseUrl(host) + relativePath
        val bodyBytes = requestBodyJson.encodeToByteArray()
        val sessionDeferred = CompletableDeferred<RpcSession<ChatResponse>>()

        val requestBuilder = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            url(endpointUrl)
            headers(KimiNet2.addHeader(withCMNVerifyHeader, addHeaderMap))
            method = HttpMethod.Post
            contentType(ContentType("application", "connect+json"))
            val rpcBodyBytes = rpcStreamBody(bodyBytes)
            setBody(rpcBodyBytes)
            header("ktor-js-streaming", "true")
        }
        val statement = HttpStatement(requestBuilder, KimiNet2.kimiKtor)
        // chatStreamCall runs in its own coroutine on the client's scope, and sessionDeferred is
        // the only link back to this call, so if it is never completed the await below suspends
        // indefinitely.
        KimiNet2.kimiKtor.launch { chatStreamCall(statement, sessionDeferred, { skipPredicate(it) }, endpointUrl) }
        val session = sessionDeferred.await()
        // A session with no HTTP response returns code -1 with the same fixed message used by the
        // other failure branches.
        val originResponse = session.originResponse
            ?: return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)

        when {
            // Success needs both a 2xx status and a non-null incoming flow, so a 2xx without a
            // flow falls through to the final branch.
            originResponse.status.isSuccess() && session.incoming != null -> KimiResponse(
                code = originResponse.status.value,
                message = originResponse.status.description,
                data = session.incoming,
            )

            // Only 400 and 401 have their body read. Other statuses, such as 500, return -1
            // without touching the body.
            originResponse.status.value == 400 || originResponse.status.value == 401 -> {
                Log.e("KimiNet2") { "onResponse: ${originResponse.status.value}, errorBody : $originResponse" }
                // If the body cannot be read as ErrorResponse, the exception reaches the outer
                // catch and the result becomes code -1.
                val errorResponse = originResponse.body<ErrorResponse>()
                KimiResponse(
                    code = originResponse.status.value,
                    message = errorResponse.message,
                    data = session.incoming,
                    errorResponse = errorResponse,
                )
            }

            else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
    } catch (e: Throwable) {
        // Failures from URL building, the await or error-body parsing all end here as code -1 with
        // no data.
        Log.e("KimiNet2") { "ConnectRPC stream error: ${e.message}" }
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
}
