/*
 * Client calls for a slides RPC service. Each unary method posts its request object to
 * /apiv2/<service>/<Method> through the shared rpcCall helper on Dispatchers.Default and returns
 * the helper's response wrapper. chatStream is the one streaming call: it prepares a connect+json
 * POST and launches a reader on the HTTP client's scope. That reader splits the body into
 * length-prefixed frames, turns each into a StreamingResult and pushes batches into an unbounded
 * channel, which callers receive as a Flow. The caller and the reader meet through two
 * CompletableDeferreds, one for the RpcSession and one for a 400/401 error body, so chatStream can
 * return once headers arrive while frames keep coming.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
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
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * The only thing stored is the injected client, and its config is read for two values: timeout in
 * the unary calls and skipPredicate in chatStream.
 */
class SlidesService constructor(
    val client: KimiRpcClient = KimiRpcClient.Default,
) {
    /**
     * GetSlides 获取单个幻灯片。
     */
    suspend fun getSlides(
        getSlidesRequest: GetSlidesRequest
    ): KimiResponse<GetSlidesResponse> {
        // The unary methods share this template: a fixed host, the client's configured timeout,
        // and empty query parameters and extra headers. Apart from what useCommonHeader = true
        // asks the helper to add, each request carries only the serialized body.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        // The path is /apiv2/, then the fully qualified service name (the same string as
        // SERVICE_NAME), then the method name. Changing either part points the call at a different
        // endpoint.
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlides"
        // The helper runs on Dispatchers.Default, so its work does not run on the caller's
        // dispatcher. The caller still suspends until the wrapper is returned.
        return withContext(Dispatchers.Default) {
            // The type argument fixes the type the response body is decoded into. It must match
            // the method's declared return type.
            KimiNet2.rpcCall<GetSlidesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = getSlidesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * CreateSlides 创建一组新的幻灯片。
     */
    suspend fun createSlides(
        createSlidesRequest: CreateSlidesRequest
    ): KimiResponse<CreateSlidesResponse> {
        // Same shape as getSlides. The request object is passed to the helper unchanged as the
        // POST body.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/CreateSlides"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<CreateSlidesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = createSlidesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * UpdateSlides 更新幻灯片。
     */
    suspend fun updateSlides(
        updateSlidesRequest: UpdateSlidesRequest
    ): KimiResponse<UpdateSlidesResponse> {
        // Only the path and the response type differ from the other unary calls. Timeout still
        // comes from the client config read at call time.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/UpdateSlides"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<UpdateSlidesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = updateSlidesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * Delete 删除幻灯片。
     */
    suspend fun deleteSlides(
        deleteSlidesRequest: DeleteSlidesRequest
    ): KimiResponse<DeleteSlidesResponse> {
        // The request is posted like the other calls, not sent as an HTTP DELETE. The method name
        // in the path selects the operation.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/DeleteSlides"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<DeleteSlidesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = deleteSlidesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * 获取模板
     */
    suspend fun getTemplate(
        getTemplateRequest: GetTemplateRequest
    ): KimiResponse<GetTemplateResponse> {
        // Template lookup uses the same host, timeout and header handling as the slides calls
        // above.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetTemplate"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<GetTemplateResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = getTemplateRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * 获取模板列表
     */
    suspend fun listTemplates(
        listTemplatesRequest: ListTemplatesRequest
    ): KimiResponse<ListTemplatesResponse> {
        // Any paging or filtering travels inside the request body, since the query parameters stay
        // empty.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/ListTemplates"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<ListTemplatesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = listTemplatesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * 获取风格列表
     */
    suspend fun listStyles(
        listStylesRequest: ListStylesRequest
    ): KimiResponse<ListStylesResponse> {
        // Same call shape as listTemplates.
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        @Suppress("UNCHECKED_CAST")
        val headers: StringValues = StringValues.Empty as StringValues
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/ListStyles"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<ListStylesResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = listStylesRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * ChatStream 流式对话。
     */
    suspend fun chatStream(
        chatStreamRequest: ChatStreamRequest
    ): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>?> {
        // Unlike the unary calls, no timeout is read here, and the request is built directly with
        // the HTTP client instead of going through rpcCall.
        val host:Host = Host.Kimi
        @Suppress("UNCHECKED_CAST")
        val headers: StringValues = StringValues.Empty as StringValues
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/ChatStream"
        // Widening to Any lets the encoding step test the request against KimiJsonElement. Such an
        // element encodes itself; any other request goes through the generated serializer.
        @Suppress("UNCHECKED_CAST")
        val requestMessage = chatStreamRequest as Any
        // The predicate is captured once before the stream starts. Every decoded frame is checked
        // against it, and a matching frame never becomes a StreamingResult.
        val skipPredicate: (String) -> Boolean = client.config.skipPredicate
        return withContext(Dispatchers.Default) {
            // Any throwable from setup, from awaiting the session or from awaiting the error body
            // ends up here. It is logged, and the call returns the code -1 fallback at the end.
            try {
                val kimiKtor = KimiNet2.kimiKtor
                // If encoding throws, the failure is logged with the request and the body becomes
                // an empty string, so the request is still sent.
                val requestBody = try {
                    val element = if (requestMessage is KimiJsonElement) requestMessage.encodeString() else KimiJson.json.encodeToJsonElement(ChatStreamRequest.serializer(), chatStreamRequest).toString()
                    element
                } catch (e: Throwable) {
                    Log.e("KimiJson") { "encode failed, ${e.message} $requestMessage"}
                    ""
                }
                Log.i("KimiNet2") {
                    buildString {
                        append("$requestBody")
                    }
                }
                val url = KimiNet2.apiBaseUrl(host) + rpcPath
                // The UTF-8 bytes of the JSON are passed to rpcStreamBody, which builds the
                // streamed request body from them.
                val bodyData = requestBody.encodeToByteArray()
                // sessionDeferred is completed by the reader when response headers arrive, or
                // failed or cancelled if the reader ends first. errorBodyDeferred is completed
                // only for a 400 or 401 status.
                val sessionDeferred = CompletableDeferred<RpcSession<ChatResponse>>()
                val errorBodyDeferred = CompletableDeferred<ErrorResponse>()
                // preparePost only builds the statement. Nothing is sent until execute runs inside
                // the launched coroutine.
                val statement = kimiKtor.preparePost(url) {
                    headers(KimiNet2.addHeader(true, headers))
                    method = HttpMethod.Post
                    contentType(ContentType("application", "connect+json"))
                    setBody(rpcStreamBody(bodyData))
                    header("ktor-js-streaming", "true")
                }
                // The reader is launched on the HTTP client's scope, not the caller's, so it
                // outlives chatStream's return and keeps filling the channel. It is cancelled
                // through onCompletion when collection of the session's flow finishes.
                kimiKtor.launch {
                    // Unlimited capacity means sends into this channel never suspend the reader.
                    // Results the collector has not taken yet stay buffered.
                    val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
                    var fatalException: Throwable? = null
                    // One decoder is created per stream and reused for every frame.
                    val utf8Decoder = ByteArrayUTF8Decoder.create()
                    try {
                        // The response stays open only while this block runs, so all frame reading
                        // happens inside it.
                        statement.execute httpResponse@ { response ->
                            val session = RpcSession<ChatResponse>(response, incoming.consumeAsFlow().onCompletion { this@launch.cancel() })
                            // The session is published before the status check, so the caller
                            // waiting on await() also receives non-2xx responses. A 400 or 401
                            // error body is read here, while the response is still open.
                            sessionDeferred.complete(value = session)
                            // A non-2xx body is never read as frames. Only 400 and 401 parse an
                            // ErrorResponse; other statuses leave errorBodyDeferred incomplete,
                            // and the caller skips waiting on it.
                            if (!response.status.isSuccess()) {
                                if (response.status.value == 400 || response.status.value == 401) {
                                    try {
                                        errorBodyDeferred.complete(response.body<ErrorResponse>())
                                    } catch (e: Throwable) {
                                        errorBodyDeferred.completeExceptionally(e)
                                    }
                                }
                                // Returning here ends execute normally, so incoming is closed
                                // without an exception after the try.
                                return@httpResponse
                            }

                            val channel: ByteReadChannel = response.bodyAsChannel()
                            // 不断接收服务器发来的 Data Frame 并处理的话，需要循环接收数据，直到超时或连接断开
                            while(true) {
                                // Before each read, a closed body means the stream is over.
                                // Pending results are handed to the channel first so none are
                                // lost.
                                if (channel.isClosedForRead) {
                                    session.trySend(incoming)
                                    break
                                }

                                // isActive refers to the launched job. Once the flow's collector
                                // finishes and onCompletion cancels it, the next turn of the loop
                                // throws and reading stops through the catch.
                                if (!isActive) {
                                    throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                                }

                                // 1. 读取前5个字节（1字节Protocol Flag + 4字节大端Message Length）
                                val prefixPacket = channel.readRemaining(5)
                                // readRemaining(5) can return fewer than 5 bytes when the body
                                // ends early.
                                val prefix = prefixPacket.readByteArray()
                                // No bytes at all once the body is closed means it ended on a
                                // frame boundary.
                                if (prefix.isEmpty() && channel.isClosedForRead) {
                                    session.trySend(incoming)
                                    break
                                }
                                // A short prefix, for example 3 bytes, means a frame was cut off.
                                // Pending results are flushed and the exception closes the channel
                                // with an error.
                                if (prefix.size < 5) {
                                    session.trySend(incoming)
                                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                                }

                                // 4字节大端序 Message Length
                                val messageLength = readBigEndianInt(prefix, 1)
                                // Offset 1 skips the flag byte, which is never inspected. For
                                // example, prefix bytes 00 00 00 01 2C give a length of 0x012C =
                                // 300. A first length byte of 0x80 or higher makes the Int
                                // negative, and that is rejected here.
                                if (messageLength < 0) {
                                    session.trySend(incoming)
                                    throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
                                }

                                // 2. 读取指定长度的消息内容
                                val messagePacket = channel.readRemaining(messageLength.toLong())
                                // A zero length yields empty bytes, which decode to an empty
                                // string. That string is later parsed as a null message.
                                val messageBytes = messagePacket.readByteArray()
                                val decodedMessage = utf8Decoder.decodeToString(messageBytes)

                                // Even a skipped frame flushes earlier results before the loop
                                // moves on.
                                if (skipPredicate(decodedMessage)) {
                                    session.trySend(incoming)
                                    continue
                                }

                                // considerAsConnectError is only a first test on the text. The
                                // stream fails only if the JSON also parses to a ConnectError with
                                // a non-null error field. Otherwise the frame falls through and is
                                // handled as an ordinary message.
                                if (decodedMessage.considerAsConnectError()) {
                                    val connectError = try {
                                        if (decodedMessage.isNullOrEmpty()) null
                                        else KimiJson.json.decodeFromString(ConnectError.serializer().nullable, decodedMessage)
                                    } catch (e: Throwable) {
                                        Log.e("KimiJson") { "decodeFromString failed, ${e.message}, json: $decodedMessage" }
                                        null
                                    }
                                    // Pending results are flushed, the error is logged and tracked
                                    // with the request URL, and then ConnectErrorException is
                                    // thrown. The catch below closes incoming with that exception,
                                    // so the collector, not chatStream's caller, receives it.
                                    if (connectError?.error != null) {
                                        session.trySend(incoming)
                                        Log.e("RpcSession") { "ConnectError: $decodedMessage" }
                                        Tracker("android_tech_rpc_error")
                                            .with("error_detail", connectError.error.toString())
                                            .with("error", decodedMessage)
                                            .with("path", url)
                                            .track()
                                        throw ConnectErrorException(connectError)
                                    }
                                }

                                Log.e("RpcSession") { "streamingResultList.count=${decodedMessage}" }
                                // When isHarmony() is true and the session's
                                // sizeOfStreamingResultList exceeds 25, the reader waits 8 ms
                                // before handling the frame. This slows intake while results pile
                                // up.
                                if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                                    Log.e("RpcSession") { "harmonyOS, streamingResultList.count=${session.sizeOfStreamingResultList} > 25, jsonDecoding .." }
                                    delay(8)
                                }

                                // When isHarmony() is true, the raw text is kept and the parsed
                                // message stays null. Elsewhere the text is decoded here, and a
                                // decode failure gives a null message instead of ending the
                                // stream.
                                val streamingResult: StreamingResult<ChatResponse> = if (isHarmony()) {
                                    StreamingResult(decodedMessage, null)
                                } else {
                                    val message = try {
                                        if (decodedMessage.isNullOrEmpty()) null
                                        else KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, decodedMessage)
                                    } catch (e: Throwable) {
                                        Log.e("KimiJson") { "decodeFromString failed, ${e.message}, json: $decodedMessage" }
                                        null
                                    }
                                    StreamingResult(decodedMessage, message)
                                }

                                // The result is stored in the session first. The trySend calls
                                // then pass the accumulated results to the channel as a
                                // StreamingResultGroup.
                                session.onStreamingResult(streamingResult)

                                // 同一个时间段内，多个消息合并发送
                                if (isHarmony() && currentTimeMillis() - session.lastEmitTime <= 50) continue
                                // When isHarmony() is true, a result that arrives within 50 ms of
                                // lastEmitTime is held for a later flush. For example, with
                                // lastEmitTime 1000, a frame at 1030 waits (30 ≤ 50), while one at
                                // 1060 is sent.
                                session.trySend(incoming)
                            }
                        }
                    } catch (e: Throwable) {
                        // Closing incoming with the throwable makes collection of the session's
                        // flow fail with it. If headers never arrived, sessionDeferred is failed
                        // instead, so the caller's await rethrows and returns the -1 fallback.
                        fatalException = e
                        Log.d("RpcSession") { "exception: $fatalException" }
                        incoming.close(fatalException)
                        if (!sessionDeferred.isCompleted) {
                            fatalException?.let(sessionDeferred::completeExceptionally) ?: sessionDeferred.cancel()
                        }
                        return@launch
                    }
                    // This is a normal end: fatalException is still null here, so the channel
                    // completes normally and the flow finishes. Cancelling an incomplete
                    // sessionDeferred keeps the caller from waiting forever.
                    Log.d("RpcSession") { "end on closed, exception: $fatalException" }
                    incoming.close(fatalException)
                    if (!sessionDeferred.isCompleted) {
                        fatalException?.let(sessionDeferred::completeExceptionally) ?: sessionDeferred.cancel()
                    }
                }

                // This suspends until the reader publishes the session or fails. It does not wait
                // for any frames.
                val session = sessionDeferred.await()
                val response = session.originResponse
                // On a 2xx status, the wrapper returns right away with the session's flow as data,
                // and frames keep arriving through it after this call returns.
                if (response != null && response.status.isSuccess() && session.incoming != null) {
                    // HTTP 状态码成功即完成了订阅事件
                    return@withContext KimiResponse(
                        code = response.status.value,
                        message = response.status.description,
                        data = session.incoming!!
                    )
                } else {
                    // For 400 or 401, the call waits for the error body parsed by the reader. If
                    // that parse failed, await throws, and the outer catch turns it into the -1
                    // fallback.
                    if (response != null && (response.status.value == 400 || response.status.value == 401)) {
                        Log.e("KimiNet2") {
                            buildString {
                                append("onResponse: ${response.status.value}, errorBody : $response")
                            }
                        }
                        val errorMessage: ErrorResponse = errorBodyDeferred.await()

                        return@withContext KimiResponse(
                            code = response.status.value,
                            message = errorMessage.message,
                            data = session.incoming,
                            errorResponse = errorMessage,
                        )
                    }

                }
            } catch (e: Throwable) {
                Log.e("KimiNet2") {buildString { append("onFailure exception:$e, ${e.stackTraceToString()}") } }
            }

            // This is reached for other non-2xx statuses, a missing response, or any exception. It
            // carries code -1, a fixed user-facing network-error message and null data.
            KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }

    }
    /**
     * 获取PPT大纲
     */
    suspend fun getSlidesOutline(
        getSlidesOutlineRequest: GetSlidesOutlineRequest
    ): KimiResponse<GetSlidesOutlineResponse> {
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlidesOutline"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<GetSlidesOutlineResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = getSlidesOutlineRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * 创建PPT生成任务
     */
    suspend fun createSlidesTask(
        createSlidesTaskRequest: CreateSlidesTaskRequest
    ): KimiResponse<CreateSlidesTaskResponse> {
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/CreateSlidesTask"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<CreateSlidesTaskResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = createSlidesTaskRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * 获取PPT任务状态
     */
    suspend fun getSlidesTask(
        getSlidesTaskRequest: GetSlidesTaskRequest
    ): KimiResponse<GetSlidesTaskResponse> {
        val host:Host = Host.Kimi
        val timeout: Long = client.config.timeout
        val queryParams: Parameters = Parameters.Empty
        val headers: StringValues = StringValues.Empty
        val rpcPath = "/apiv2/kimi.gateway.slides.v1.SlidesService/GetSlidesTask"
        return withContext(Dispatchers.Default) {
            KimiNet2.rpcCall<GetSlidesTaskResponse>(
                 host = host,
                 path = rpcPath,
                 httpMethod = HttpMethod.Post,
                 useCommonHeader = true,
                 headerMap = headers,
                 body = getSlidesTaskRequest,
                 timeout = timeout,
                 queryParams = queryParams
            )
        }

    }
    /**
     * SERVICE_NAME holds the same fully qualified name that appears as the service segment of
     * every rpcPath above.
     */
    companion object {
        const val SERVICE_NAME = "kimi.gateway.slides.v1.SlidesService"
    }

}
