/*
 * Runs a Connect-protocol server-streaming call over a ktor HttpClient and exposes its frames as a
 * Flow of batched results. rpcServerStreamingSession sends the payload framed by rpcStreamBody. A
 * coroutine launched on the client then reads each 5-byte-prefixed frame and buffers it in an
 * RpcSession. trySend flushes that buffer as one StreamingResultGroup into the channel behind
 * incoming. The caller gets the session once the response arrives, and stream failures reach
 * collectors as the channel's close cause.
 */
package com.garnolio.kimichat.common.network.rpc

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.track.Tracker
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readBuffer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.io.Source
import kotlinx.io.readByteArray

/**
 * Filled and flushed by the read loop in rpcServerStreamingSession; incoming reads the channel
 * that trySend writes to.
 */
class RpcSession<T>(val originResponse: HttpResponse? = null, val incoming: Flow<StreamingResultGroup<T>>? = null) {
    private val results = mutableListOf<StreamingResult<T>>()
    fun onStreamingResult(result: StreamingResult<T>) {
        results.add(result)
    }

    /**
     * Set at construction and after each non-empty flush; Harmony batching measures its 50 ms
     * window from here.
     */
    var lastEmitTime: Long = currentTimeMillis()
        private set

    val sizeOfStreamingResultList: Int
        get() = results.size

    /**
     * With nothing buffered this returns without touching lastEmitTime, so the batching window
     * keeps running from the previous emit.
     */
    fun trySend(channel: Channel<StreamingResultGroup<T>>) {
        if (results.isEmpty()) {
            return
        }
        Log.e("RpcSession") {
            "Emitting ${results.size} results"
        }

        // toList copies the buffer before the clear below, so the sent group keeps its items; the
        // unlimited channel never refuses it for lack of room.
        channel.trySend(
            StreamingResultGroup(results.toList())
        )
        results.clear()
        lastEmitTime = currentTimeMillis()
    }
}

/**
 * Reified T lets frames be decoded into T. The lambdas are crossinline because they run inside the
 * request builder and the launched coroutine. The function returns once the response is in, while
 * frames keep being read in the background.
 */
suspend inline fun <reified T> HttpClient.rpcServerStreamingSession(
    urlString: String,
    payload: ByteArray,
    crossinline skipPredicate: (String) -> Boolean = { false },
    crossinline shouldUseDelayedDegradation: () -> Boolean = { false },
    errorBodyDeferred: CompletableDeferred<ErrorResponse>? = null,
    crossinline configure: HttpRequestBuilder.() -> Unit,
): RpcSession<T> {
    val deferredSession = CompletableDeferred<RpcSession<T>>()
    // This only builds the statement; the request is sent when execute runs inside the coroutine
    // below.
    val statement = prepareRequest {
        method = HttpMethod.Post
        url(urlString)
        configure()
        // The method is set again after configure, so the caller's block cannot change it from
        // POST.
        method = HttpMethod.Post
        contentType(ContentType("application", "connect+json"))
        setBody(rpcStreamBody(payload))
        header("ktor-js-streaming", "true")
    }
    // Launched in the HttpClient's own scope, so reading continues after this function has
    // returned the session.
    launch {
        val channel = Channel<StreamingResultGroup<T>>(Channel.UNLIMITED)
        var cause: Throwable? = null
        try {
            statement.execute { response ->
                val session = RpcSession<T>(
                    originResponse = response,
                    incoming = channel.consumeAsFlow().onCompletion {
                        // cancel the launching job once the flow completes
                        coroutineContext[Job]?.cancel()
                    }
                )
                // The session is completed before any frame is read, so the await below returns
                // for failing statuses too.
                deferredSession.complete(session)
                if (response.status.isSuccess()) {
                    // Read each frame (5-byte header + message) and emit
                    val responseChannel = response.bodyAsChannel()
                    // After each read, the custom readRemaining waits for more content, so this
                    // check shows whether the body has ended before the next prefix is read.
                    while (!responseChannel.isClosedForRead) {
                        if (!this.isActive) {
                            throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                        }
                        // The header holds a flag byte at index 0 and the message length in bytes
                        // 1–4; the flag byte is not inspected.
                        val prefixBytes = responseChannel.readRemaining(5).readByteArray()
                        // Fewer than 5 bytes means the body ended mid-header; pending results are
                        // flushed first, so collectors get them before the close cause.
                        if (prefixBytes.size < 5) {
                            session.trySend(channel)
                            throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefixBytes.size}")
                        }
                        val length = readBigEndianInt(prefixBytes, offset = 1)
                        // For example, prefix 00 00 00 01 2C gives length 300, while a first
                        // length byte of 0x80 or higher makes the Int negative.
                        if (length < 0) {
                            session.trySend(channel)
                            throw RpcSessionException("RpcSession, Invalid message length: $length")
                        }

                        val bodyBytes = responseChannel.readRemaining(length.toLong()).readByteArray()
                        val bodyStr = bodyBytes.decodeToString()

                        // A skipped frame is not buffered, but anything already pending is
                        // flushed.
                        if (skipPredicate(bodyStr)) {
                            session.trySend(channel)
                            continue
                        }

                        // Error frames can arrive inside a successful response
                        if (bodyStr.considerAsConnectError()) {
                            // The decode may yield null, and an error without a known reason falls
                            // through and is buffered as an ordinary result.
                            val connectError = KimiJson.decode<ConnectError>(bodyStr)
                            // Only a detail with a known reason ends the stream: pending results
                            // are flushed, the error is tracked with its path, and the exception
                            // becomes the close cause.
                            if (connectError?.getKnownErrorDetail() != null) {
                                session.trySend(channel)
                                Log.e("RpcSession") { "Connect error: $bodyStr" }
                                Tracker("android_tech_rpc_error")
                                    .with("error_detail", connectError.getKnownErrorDetail().toString())
                                    .with("error", bodyStr)
                                    .with("path", urlString)
                                    .track()
                                throw ConnectErrorException(connectError)
                            }
                        }
                        Log.e("RpcSession") { bodyStr }
                        val alwaysDelay = shouldUseDelayedDegradation()
                        // On Harmony each frame pauses 8 ms once more than 25 results are
                        // buffered, or always when delayed degradation is requested.
                        if (isHarmony()) {
                            if (session.sizeOfStreamingResultList > 25) {
                                Log.e("RpcSession") { "delay 8 getSizeOfStreamingResultList=${session.sizeOfStreamingResultList}" }
                                delay(8L)
                            } else if (alwaysDelay) {
                                delay(8L)
                                Log.d("RpcSession") { "always delay 8" }
                            }
                        }
                        // Harmony results carry only the raw text.
                        val decoded = if (isHarmony()) null else KimiJson.decode<T>(bodyStr)
                        session.onStreamingResult(
                            StreamingResult(bodyStr, decoded)
                        )
                        // on Harmony, results arriving within 50 ms of the last emit are batched
                        if (isHarmony() && currentTimeMillis() - session.lastEmitTime <= 50 && !alwaysDelay) continue
                        // On Harmony with the last emit at 1000 ms, a frame at 1030 ms stays
                        // buffered and one at 1060 ms flushes both. Elsewhere each frame goes out
                        // as a group of one.
                        session.trySend(channel)
                    }
                    // emit whatever is still pending once the body is exhausted
                    session.trySend(channel)
                } else if (response.status.value == 400 || response.status.value == 401) {
                    // The error body is read here, while the response is still open.
                    errorBodyDeferred?.completeWith(runCatching { response.body<ErrorResponse>() })
                }
            }
        } catch (e: Throwable) {
            // Any failure, cancellation included, is kept as the close cause instead of being
            // rethrown.
            cause = e
        } finally {
            Log.d("RpcSession") { "RpcSession finished, throwable=${cause}, message=${cause?.message}" }
            // A null cause ends the flow normally, and any other cause is thrown to collectors;
            // non-2xx responses end it with no groups.
            channel.close(cause)
            // The session is still incomplete only if execute failed before the response: the
            // await then rethrows cause, or a CancellationException if there is none.
            if (!deferredSession.isCompleted) {
                if (cause != null) {
                    deferredSession.completeExceptionally(cause)
                } else {
                    deferredSession.cancel()
                }
            }
        }
    }
    return deferredSession.await()
}

// connect protocol envelope: 1 flag byte followed by a 4-byte big-endian length
fun rpcStreamBody(payload: ByteArray): ByteArray {
    // For example, a 300-byte payload gets the prefix 00 00 00 01 2C, and an empty payload yields
    // five zero bytes.
    val arr = ByteArray(5)
    arr[0] = 0b00000000 // no compression, not a trailing message
    val messageLength = payload.size
    arr[1] = ((messageLength shr 24) and 0xFF).toByte()
    arr[2] = ((messageLength shr 16) and 0xFF).toByte()
    arr[3] = ((messageLength shr 8) and 0xFF).toByte()
    arr[4] = (messageLength and 0xFF).toByte()
    return arr + payload
}

/** Extension form of [readBigEndianInt]: the 4-byte big-endian int starting at [offset]. */
@JvmName("readBigEndianIntExt")
fun ByteArray.readBigEndianInt(offset: Int = 0): Int = readBigEndianInt(this, offset)

fun readBigEndianInt(bytes: ByteArray, offset: Int = 0): Int {
    require(bytes.size >= offset + 4) { "The byte array is too small to read an Int value. Required at least ${offset + 4} bytes, but got ${bytes.size} bytes." }

    // Each byte is masked with 0xFF because toInt sign-extends; byte 0xFF would otherwise become
    // -1 and set every upper bit.
    return ((bytes[offset].toInt() and 0xFF) shl 24) or
            ((bytes[offset + 1].toInt() and 0xFF) shl 16) or
            ((bytes[offset + 2].toInt() and 0xFF) shl 8) or
            (bytes[offset + 3].toInt() and 0xFF)
}

/**
 * The connect frame reads: up to [max] bytes (fewer only once the body has ended), then a wait for
 * what follows, as ktor's own readRemaining(max) does. Used instead of ktor's, which in 3.x before
 * 3.6 can return more than [max] bytes when data arrives while it reads.
 */
suspend fun ByteReadChannel.readRemaining(max: Long): Source = readBuffer(max.toInt()).also { awaitContent() }
