/*
 * Sends one JSON request to a server-streaming RPC endpoint and returns the streamed responses
 * wrapped in a KimiResponse. The request is encoded and posted as connect+json through a prepared
 * ktor statement. That statement goes to a coroutine launched on the client, which shares a
 * CompletableDeferred session with the caller. The caller waits on that session, then maps its
 * HTTP status to a result. Every failure is returned as a KimiResponse rather than thrown.
 */
package com.garnolio.kimi.proto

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
import kotlinx.serialization.json.encodeToJsonElement

internal suspend inline fun <reified Request, reified Response> rpcServerStreamingDefault(
    body: Request,
    host: Host,
    path: String,
    noinline skipPredicate: (String) -> Boolean,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<Flow<StreamingResultGroup<Response>>> = try {
    // A failed encoding sends an empty request body
    val requestJson = try {
        // KimiJsonElement values serialize themselves, and any other type goes through
        // KimiJson.json, which relies on Request being reified.
        if (body is KimiJsonElement) {
            body.encodeString()
        } else {
            KimiJson.json.encodeToJsonElement(body).toString()
        }
    } catch (e: Throwable) {
        Log.e("KimiJson") { "encode error, e = $e" }
        ""
    }
    Log.i("KimiNet2") { "rpcServerStreamingDefault request = $requestJson" }
    val client = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host) + path
    val byteArray = requestJson.encodeToByteArray()
    val deferredSession = CompletableDeferred<RpcSession<Response>>()
    val httpStatement = client.preparePost(url) {
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        method = HttpMethod.Post
        contentType(ContentType("application", "connect+json"))
        setBody(rpcStreamBody(byteArray))
        header("ktor-js-streaming", "true")
    }
    // The launched stream completes the session once the response is available
    client.launch { runRpcSession(httpStatement, deferredSession, skipPredicate, url) }
    // Suspends until the launched coroutine completes the deferred, and an exceptional completion
    // is rethrown here and handled by the outer catch.
    val session = deferredSession.await()
    val response = session.originResponse
    // Success needs both a 2xx status and a non-null incoming flow, so a 200 with no incoming flow
    // falls through to the code -1 branch.
    if (response != null && response.status.isSuccess() && session.incoming != null) {
        KimiResponse(
            code = response.status.value,
            message = response.status.description,
            data = session.incoming
        )
    } else if (response != null && (response.status.value == 400 || response.status.value == 401)) {
        Log.e("KimiNet2") { "onUnauthorized, response = $response" }
        // Statuses 400 and 401 both parse the body as ErrorResponse, and if that parse throws, the
        // outer catch returns code -1 instead.
        val errRsp = response.body<ErrorResponse>()
        KimiResponse(
            code = response.status.value,
            message = errRsp.message,
            data = session.incoming,
            errorResponse = errRsp
        )
    } else {
        // Reached for a null response or any other status, such as 500.
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
} catch (e: Throwable) {
    Log.e("KimiNet2") { "网络请求错误，e = $e" }
    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
}
