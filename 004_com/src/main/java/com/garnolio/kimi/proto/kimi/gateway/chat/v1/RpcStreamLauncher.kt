/*
 * Runs one streaming HTTP request and turns its length-prefixed body frames into JSON strings fed
 * to an RpcSession. invoke executes the statement and wraps the response and a flow over an
 * unlimited result channel in a session. It completes sessionDeferred with that session before
 * reading any frame. Each frame is then decoded as UTF-8, optionally skipped, checked for a known
 * connect error, parsed and recorded in the session. Any failure is caught afterwards: the result
 * channel is closed with it, and sessionDeferred fails or is cancelled if it was never completed.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker

import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.onCompletion
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

class RpcStreamLauncher(
    private val httpStatement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    /**
     * Must run inside scope, since both the isActive check and the flow's onCompletion cancelling
     * scope refer to it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Unlimited capacity means sending results never waits for the flow's collector.
        val resultChannel = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
        val decoder = ByteArrayUTF8Decoder.create()
        // Holds whatever escaped the request so it can be passed to close and to sessionDeferred
        // once the request has finished.
        var pendingThrowable: Throwable? = null
        try {
            httpStatement.execute { response ->
                val session = RpcSession(
                    response,
                    resultChannel.consumeAsFlow()
                        .onCompletion { scope.cancel() },
                )
                // Completed before the status check so callers receive the session, and its
                // response, even for a failed status.
                sessionDeferred.complete(session)
                // A non-success status reads no frames; the channel is later closed with no
                // exception, so the flow ends normally.
                if (!response.status.isSuccess()) return@execute
                val channel = response.bodyAsChannel()
                while (true) {
                    // A body closed between frames ends the stream normally after one last
                    // trySend.
                    if (channel.isClosedForRead) {
                        session.trySend(resultChannel)
                        break
                    }
                    if (!scope.isActive) {
                        throw RpcSessionException(
                            "RpcSession cancelled by parent coroutineContext, isActive=false",
                        )
                    }
                    // Frame prefix: 1 flag byte followed by a 4-byte big-endian message length
                    val prefix = channel.readRemaining(1 + 4).readByteArray()
                    // No bytes at all once the body is closed means it ended on a frame boundary.
                    if (prefix.isEmpty() && channel.isClosedForRead) {
                        session.trySend(resultChannel)
                        break
                    }
                    // Fewer than 5 bytes means the body ended inside a prefix.
                    if (prefix.size < 5) {
                        session.trySend(resultChannel)
                        throw RpcSessionException(
                            "RpcSession, Connection closed or invalid prefix length: ${prefix.size}",
                        )
                    }
                    // Reads the four bytes after the flag byte, e.g. 00 00 00 01 2C gives 300.
                    val messageLength = readBigEndianInt(prefix, 1)
                    // A first length byte of 0x80 or more makes the signed value negative.
                    if (messageLength < 0) {
                        session.trySend(resultChannel)
                        throw RpcSessionException(
                            "RpcSession, Invalid message length: $messageLength"
                        )
                    }
                    val body =
                        channel.readRemaining(messageLength.toLong()).readByteArray()
                    val json = decoder.decodeToString(body)
                    // A skipped frame is not recorded in the session, but trySend is still called
                    // before the next frame is read.
                    if (skipPredicate(json)) {
                        session.trySend(resultChannel)
                        continue
                    }
                    // Only a parsed error with a known detail aborts the stream; any other
                    // error-looking frame falls through and is recorded like a normal result.
                    if (json.considerAsConnectError()) {
                        val rsp = try {
                            // An empty string and unparsable JSON both yield null, so neither can
                            // throw here.
                            if (json.isEmpty()) null
                            else KimiJson.json.decodeFromString(ConnectError.serializer().nullable, json)
                        } catch (e: Throwable) {
                            Log.e("KimiJson") {
                                "decode failed, ${e.message} $json"
                            }
                            null
                        }
                        if (rsp?.getKnownErrorDetail() != null) {
                            session.trySend(resultChannel)
                            Log.e("RpcSession") {
                                "ChatStream throw connect error: $json"
                            }
                            Tracker("android_tech_rpc_error")
                                .with("error_detail", rsp.getKnownErrorDetail().toString())
                                .with("error", json)
                                .with("path", urlString)
                                .track()
                            // Caught below and passed to close, so the flow's collector sees this
                            // exception.
                            throw ConnectErrorException(rsp)
                        }
                    }
                    Log.e("RpcSession") {
                        "ChatStream onNext, ${json}"
                    }
                    val messageSkipped = false
                    // On Harmony, each frame that arrives while more than 25 results are held in
                    // the session is delayed by 8 ms.
                    if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                        Log.e("RpcSession") {
                            "ChatStream onNext, backlog is too large: ${session.sizeOfStreamingResultList}"
                        }
                        delay(8)
                    }
                    // The raw JSON is always kept, while the parsed ChatResponse is null on
                    // Harmony, for empty text or when parsing fails.
                    session.onStreamingResult(
                        StreamingResult(
                            json,
                            if (isHarmony()) null else try {
                                if (json.isEmpty()) null
                                else KimiJson.json.decodeFromString(ChatResponse.serializer().nullable, json)
                            } catch (e: Throwable) {
                                Log.e("KimiJson") {
                                    "decode failed, ${e.message} $json"
                                }
                                null
                            },
                        ),
                    )
                    // On Harmony, results emitted within 50 ms of the last emit are batched
                    if (isHarmony() && currentTimeMillis() - session.lastEmitTime <= 50 && !messageSkipped) {
                        continue
                    }
                    session.trySend(resultChannel)
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable also captures cancellation and the exceptions thrown inside the
            // loop.
            pendingThrowable = t
        }
        Log.d("RpcSession") {
            "Http Stream closed with exception: ${pendingThrowable?.message}"
        }
        // Closing with null ends the flow normally; closing with an exception makes the flow fail
        // with it.
        resultChannel.close(pendingThrowable)
        // Reached incomplete only if execute failed before giving a response; waiters then get the
        // exception, or a cancellation when there is none.
        if (!sessionDeferred.isCompleted) {
            pendingThrowable?.let {
                sessionDeferred.completeExceptionally(it)
            } ?: run {
                sessionDeferred.cancel()
            }
        }
    }
}
