/*
 * Sends a resume-chat request as a ConnectRPC streaming POST and exposes the reply as a flow of
 * grouped chat results. resumeChatStream encodes the request, builds the statement and launches
 * runResumeChatStream on the client's scope, then suspends until that coroutine publishes an
 * RpcSession through a CompletableDeferred. runResumeChatStream reads the body as length-prefixed
 * frames and feeds each payload to the session, which pushes groups into an unlimited channel
 * backing the session's flow. When reading stops, the channel is closed with whatever error ended
 * it. For 400 and 401 a second deferred carries the decoded ErrorResponse back to the caller, and
 * other failures become a -1 response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.common.network.rpc.rpcStreamBody
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * Owns the HTTP response for its whole life: execute keeps the response open only while its block
 * runs, so the frame loop has to stay inside that block. Results leave only through the result
 * channel, and the caller reaches them through the session it receives from sessionDeferred.
 * skipPredicate gets the decoded text of each payload.
 */
internal suspend fun runResumeChatStream(
    scope: CoroutineScope,
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // With unlimited capacity, a slow collector lets groups queue up here instead of holding back
    // the reader.
    val result = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    // Any exception from the request or the frame loop is captured here rather than propagated,
    // including the RpcSessionException and ConnectErrorException thrown below, and is later used
    // to close the channel.
    val throwable = runCatching {
        httpStatement.execute { resp ->
            val session = RpcSession<ChatResponse>(
                originResponse = resp,
                incoming = result
                    .consumeAsFlow()
                    .onCompletion { cause ->
                        if (cause == null) {
                            Log.w("RpcSession") { "session upstream completed, no throwable" }
                        } else {
                            Log.w("RpcSession", cause) { "session upstream closed due to throwable" }
                        }
                    })
            // The session is published before the status check, so callers get the response even
            // for a non-success status; in that case the flow just completes, and a 400 or 401
            // error body is read here, while the response is still open.
            sessionDeferred.complete(session)
            if (!resp.status.isSuccess()) {
                if (resp.status.value == 400 || resp.status.value == 401) errorBodyDeferred.completeWith(runCatching { resp.body<ErrorResponse>() })
                return@execute
            }
            val channel = resp.bodyAsChannel()
            // Each pass reads one envelope: a 5-byte prefix, which is a flag byte and then a
            // 4-byte length, followed by that many payload bytes.
            while (true) {
                if (channel.isClosedForRead) {
                    // Every exit from the loop first calls session.trySend(result), so results
                    // still held by the session get a chance to reach the channel.
                    session.trySend(result)
                    break
                }
                // Stops with an exception once the launching coroutine is cancelled, and that
                // exception becomes the channel's close cause.
                if (!scope.isActive) {
                    val reason = "RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}"
                    throw RpcSessionException(reason)
                }
                val lenOfPrefixMessage = 5
                val prefix = channel.readRemaining(lenOfPrefixMessage.toLong()).readByteArray()
                // No bytes at all once the body is closed means it ended on a frame boundary.
                if (prefix.isEmpty() && channel.isClosedForRead) {
                    session.trySend(result)
                    break
                }
                // Fewer than 5 bytes means the body ended inside a prefix, for example 3 bytes
                // read before close. Unlike the empty case above, this is treated as an error.
                if (prefix.size < lenOfPrefixMessage) {
                    session.trySend(result)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                }
                // The flag byte is ignored and the next four bytes give the length. For example, a
                // prefix of 00 00 00 01 2C gives a payloadSize of 300.
                val payloadSize = readBigEndianInt(prefix, offset = 1) // skip first item
                // A length with its top bit set reads as negative when taken as a signed Int, and
                // it cannot be used as a read size.
                if (payloadSize < 0) {
                    session.trySend(result)
                    throw RpcSessionException("RpcSession, Invalid message length: $payloadSize")
                }
                val payloadByte = channel.readRemaining(payloadSize.toLong()).readByteArray()
                val payloadStr = payloadByte.decodeToString()
                // Skipped payloads are never recorded through onStreamingResult, but trySend is
                // still called, so pending results keep moving.
                if (skipPredicate(payloadStr)) {
                    session.trySend(result)
                    continue
                }
                // A payload flagged as an error ends the stream only if it decodes to a
                // ConnectError with a non-null error. Empty or undecodable text falls through and
                // is handled like a normal message.
                if (payloadStr.considerAsConnectError()) {
                    val payloadError = try {
                        if (payloadStr.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(
                                deserializer = ConnectError.serializer().nullable,
                                string = payloadStr,
                            )
                        }
                    } catch (t: Throwable) {
                        Log.e("KimiJson") { "decodeFromString failed, string=$payloadStr, throwable=$t" }
                        null
                    }
                    if (payloadError?.error != null) {
                        session.trySend(result)
                        Log.e("RpcSession") { "RpcSession, connect error: $payloadStr" }
                        // Reports the error together with the request URL. The throw below leaves
                        // the loop, and collectors of the flow then receive that exception through
                        // the channel's close.
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", payloadError.error.toString())
                            .with("error", payloadStr)
                            .with("path", urlString)
                            .track()
                        throw ConnectErrorException(payloadError)
                    }
                }
                Log.e("RpcSession") { "RpcSession, received: $payloadStr" }
                // On Harmony, while the session holds more than 25 streaming results, each frame
                // waits 8 ms before it is processed, slowing how fast results pile up.
                if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession") { "RpcSession, streaming result list size=${session.sizeOfStreamingResultList}" }
                    delay(8)
                }
                // ChatResponse is decoded only off Harmony, so on Harmony each StreamingResult
                // carries just the raw payload with a null response. Decode failures also yield
                // null instead of ending the stream.
                val response = if (!isHarmony()) {
                    try {
                        if (payloadStr.isEmpty()) {
                            null
                        } else {
                            KimiJson.json.decodeFromString(
                                deserializer = ChatResponse.serializer().nullable,
                                string = payloadStr,
                            )
                        }
                    } catch (t: Throwable) {
                        Log.e("KimiJson") { "decodeFromString failed, string=$payloadStr, throwable=$t" }
                        null
                    }
                } else {
                    null
                }
                session.onStreamingResult(StreamingResult(payloadStr, response))
                // on Harmony, results arriving within 50 ms of the last emit are batched
                if (isHarmony()
                    && (currentTimeMillis() - session.lastEmitTime) <= 50
                ) {
                    continue
                }
                // Off Harmony every frame reaches this call. On Harmony, with a lastEmitTime of
                // 1000, a frame at 1030 skips it, while one at 1060 reaches it.
                session.trySend(result)
            }
        }
    }.exceptionOrNull()
    Log.d("RpcSession") { "RpcSession finished, throwable=$throwable, message=${throwable?.message}" }
    // Closing with null lets the flow finish normally. Closing with the caught exception makes
    // collectors of consumeAsFlow receive it, and onCompletion above logs it as well.
    result.close(throwable)
    // The session is still pending here only if the failure happened before it was published.
    // Completing it keeps the caller's await from hanging: an error surfaces as that exception,
    // and no error surfaces as cancellation.
    if (!sessionDeferred.isCompleted) {
        if (throwable != null) {
            sessionDeferred.completeExceptionally(throwable)
        } else {
            sessionDeferred.cancel()
        }
    }
}

/**
 * Returns a KimiResponse that holds the chat flow on success, or the ErrorResponse message and
 * error for 400 or 401. Anything else, thrown exceptions included, gives code -1 with a fixed
 * network-error text. Reading proceeds in the launched coroutine whether or not anyone collects,
 * and a flow from consumeAsFlow can be collected only once.
 */
suspend fun resumeChatStream(
    body: Any?,
    host: Host,
    path: String,
    skipPredicate: (Any?) -> Boolean?,
    useCommonHeader: Boolean,
    headerMap: StringValues
): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
    return try {
        // A KimiJsonElement body is sent as its own encoding, and anything else must be a
        // ResumeChatRequest. A failed cast or encode is logged and leaves an empty body instead of
        // aborting the call.
        val bodyStr = try {
            if (body is KimiJsonElement) {
                body.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(ResumeChatRequest.serializer(), body as ResumeChatRequest).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", msg = ResumeChatEncodeFailed(e))
            ""
        }
        Log.i("KimiNet2", msg = ResumeChatRequestBodyLog(bodyStr))
        val httpClient = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val message = bodyStr.encodeToByteArray()

        // Use CompletableDeferred to receive the session from the launched coroutine
        val responseDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
        val errorBodyDeferred = CompletableDeferred<ErrorResponse>()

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
        httpClient.launch {
            // httpClient serves as the scope, so the reader outlives this suspend call. A null
            // result from skipPredicate counts as not skipping.
            runResumeChatStream(this, httpClientStatement, responseDeferred, errorBodyDeferred, { skipPredicate(it) == true }, url)
        }

        // Wait for the response to be processed
        val session = responseDeferred.await()
        val callResponse = session.originResponse
        val dataFlow = session.incoming

        if(callResponse != null) {
            val httpResp = callResponse
            // On success the flow is handed back at once, while the reader keeps filling it in the
            // background.
            if (httpResp.status.isSuccess() && dataFlow != null) {
                KimiResponse(
                    httpResp.status.value,
                    httpResp.status.description,
                    dataFlow
                )
            } else if (httpResp.status.value == 400 || httpResp.status.value == 401) {
                Log.e(
                    "KimiNet2",
                    msg = ResumeChatHttpErrorLog(httpResp)
                )
                // Assumes a 400 or 401 body decodes to ErrorResponse; a body that fails to read
                // throws from the await and falls to the outer catch.
                val error = errorBodyDeferred.await()
                // The returned flow has no items here, since the reader returned without entering
                // the frame loop.
                KimiResponse(
                    httpResp.status.value, error.message, dataFlow, error
                )
            } else {
                KimiResponse(
                    -1,
                    "网络连接错误，请稍后重试",
                    null
                )
            }
        } else {
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    } catch (e: Throwable) {
        Log.e(
            "KimiNet2",
            msg = ResumeChatStreamErrorLog(e)
        )
        // Catching Throwable also catches cancellation, so a cancelled caller gets this -1
        // response instead of an exception.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
