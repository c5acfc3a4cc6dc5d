/*
 * Posts a resume-chat request as a streaming Connect RPC call and turns the result into a
 * KimiResponse. The request body is serialized to JSON, framed by rpcStreamBody and sent as
 * connect+json. The built HttpStatement goes to ResumeChatLaunchBlock, launched on the client's
 * coroutine scope, which completes a CompletableDeferred with the RpcSession. The function
 * suspends on that deferred, then picks its outcome from the session's origin response and
 * incoming flow, mapping failures to code -1.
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

import io.ktor.client.call.bodyNullable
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
import io.ktor.util.reflect.typeInfo

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

suspend fun resumeChatStream(
    body: Any?,
    host: Host,
    path: String,
    skipPredicate: (Any?) -> Boolean?,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    return try {
        // A body that is already a KimiJsonElement is encoded as is; anything else is serialized
        // as a ResumeChatRequest. A serialization failure is logged and the request goes on with
        // an empty body.
        val bodyStr = try {
            if (body is KimiJsonElement) {
                body.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(ResumeChatRequest.serializer(), body as ResumeChatRequest).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", body = ResumeChatJsonErrorLog(e))
            ""
        }
        Log.i("KimiNet2", body = ResumeChatRequestLog(bodyStr))
        val httpClient = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        // The JSON text is sent as UTF-8 bytes, which rpcStreamBody wraps as one framed message.
        val message = bodyStr.encodeToByteArray()

        // Use CompletableDeferred to receive the session from the launched coroutine
        val responseDeferred = CompletableDeferred<RpcSession>()

        // Build the HttpStatement with streaming enabled for ConnectRPC
        val httpClientStatement = HttpStatement(
            HttpRequestBuilder().apply {
                method = HttpMethod.Post
                url(url)
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                method = HttpMethod.Post
                contentType(ContentType("application", "connect+json"))
                
                // Set the framed RPC payload
                setBody(rpcStreamBody(message))
                
                // Enable streaming for incremental response processing
                header("ktor-js-streaming", "true")
            },
            httpClient
        )

        // Launch coroutine to handle the streaming response
        httpClient.launch(block = ResumeChatLaunchBlock(httpClientStatement, responseDeferred, skipPredicate, url))

        // Wait for the response to be processed
        val session = responseDeferred.await()
        // await suspends until the launched block completes the deferred; if it completes
        // exceptionally, the outer catch handles it.
        val callResponse = session.originResponse
        val dataFlow = session.incoming

        if(callResponse != null) {
            val httpResp = callResponse
            // Only a 2xx status with a non-null incoming flow yields a usable stream; for example,
            // 200 with a flow returns code 200, its description and the flow.
            if (httpResp.status.isSuccess() && dataFlow != null) {
                KimiResponse(
                    httpResp.status.value,
                    httpResp.status.description,
                    dataFlow
                )
            } else if (httpResp.status.value == 400 || httpResp.status.value == 401) {
                Log.e(
                    "KimiNet2",
                    body = ResumeChatHttpErrorLog(httpResp)
                )
                // For 400 or 401 the body is read as an ErrorResponse, whose message replaces the
                // status description.
                val error = httpResp.call.bodyNullable(
                    typeInfo<ErrorResponse>()
                ) as ErrorResponse
                KimiResponse(
                    httpResp.status.value, error.message, dataFlow, error
                )
            } else {
                // Other statuses, such as 500, or a 2xx without a flow, collapse to code -1 and
                // the fixed message with no data.
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            }
        } else {
            // A session without an origin response is reported the same way as a failed call.
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (e: Throwable) {
        // Failures anywhere above, including the network call and reading the error body, are
        // logged and mapped to -1.
        Log.e(
            "KimiNet2",
            body = ResumeChatStreamErrorLog(e)
        )
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
