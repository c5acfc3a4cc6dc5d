/*
 * Sends a ConnectRPC streaming POST for a replay-chat-share request and wraps the outcome in a
 * KimiResponse. The body is serialized to JSON, turned into bytes, framed by rpcStreamBody and
 * sent with the connect+json content type. The request runs in a block launched on
 * KimiNet2.kimiKtor, which is handed a session deferred and an error-body deferred. This function
 * suspends on the session, then maps the status: success returns the incoming flow, 400 or 401
 * attach the error body, and anything else or any throwable gives code -1.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

suspend fun CoroutineScope.replayChatShareStreamRpc(
    requestBody: Any?,
    host: Host,
    path: String,
    skipPredicate: ((String) -> Boolean)?,
    useCommonHeader: Boolean,
    headerMap: StringValues?
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    // Any throwable from the request or from either await is caught below and becomes code -1 with
    // the fixed message.
    return try {
        // 序列化请求体
        val jsonBody = try {
            // A KimiJsonElement is encoded as is; anything else is cast to
            // ReplayChatShareStreamRequest, and a failed cast is caught just below.
            if (requestBody is KimiJsonElement) {
                requestBody.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(
                    ReplayChatShareStreamRequest.serializer(),
                    requestBody as ReplayChatShareStreamRequest
                ).toString()
            }
        } catch (e: Throwable) {
            // On encoding failure the body becomes an empty string, so the request is still sent
            // with empty request data.
            Log.e("KimiJson") { ReplayChatShareEncodeFailure(e)() }
            ""
        }
        Log.i("KimiNet2") { ReplayChatShareRequestLog(jsonBody)() }
        val url = KimiNet2.kimiKtor
        val fullUrl = "${KimiNet2.apiBaseUrl(host)}$path"
        val requestData = jsonBody.encodeToByteArray()
        val skipResponse = skipPredicate
        val addCommonHeader = useCommonHeader
        val customHeaders = headerMap

        // The session deferred is always awaited; the error-body deferred is awaited only for a
        // 400 or 401 status.
        val sessionDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
        val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
        // 创建请求
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.method = HttpMethod.Post
        requestBuilder.url(fullUrl)
        requestBuilder.headers(KimiNet2.addHeader(addCommonHeader, customHeaders))
        requestBuilder.method = HttpMethod.Post
        requestBuilder.contentType(ContentType("application", "connect+json"))
        requestBuilder.setBody(rpcStreamBody(requestData))
        requestBuilder.header("ktor-js-streaming", "true")
        val httpStatement = HttpStatement(requestBuilder, url)

        // 发起请求并获取会话
        url.launch { ReplayChatShareStreamBlock(httpStatement, sessionDeferred, errorBodyDeferred, { skipResponse?.invoke(it) == true }, fullUrl)(this) }
        // This suspends until the launched block completes the deferred; an exceptional completion
        // rethrows into the outer catch.
        val session = sessionDeferred.await()
        // A null originResponse, or any status other than 2xx, 400 or 401 (for example 500), falls
        // through to the elvis and yields code -1.
        session.originResponse?.let { response ->
            if (response.status.isSuccess()) {
                // A 2xx status with a null incoming stream also makes this let return null, so the
                // result is code -1.
                session.incoming?.let { incoming ->
                    return KimiResponse(
                        code = response.status.value,
                        message = response.status.description,
                        data = incoming
                    )
                }
            } else if (response.status.value == 400 || response.status.value == 401) {
                // 处理错误响应
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }

                // The await throws if the body could not be read, and the outer catch turns that
                // into the -1 response.
                val errorBody = errorBodyDeferred.await()
                // The message comes from the error body rather than the HTTP status description,
                // and data may be null.
                KimiResponse(
                    code = response.status.value,
                    message = errorBody.message,
                    data = session.incoming,
                    errorResponse = errorBody
                )
            } else null
        } ?: KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (e: Throwable) {
        Log.e("KimiNet2") { "ConnectRPC stream error: ${e.message}" }
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
