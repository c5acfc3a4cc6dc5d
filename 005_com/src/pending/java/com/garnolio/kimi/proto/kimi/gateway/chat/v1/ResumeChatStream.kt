package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

internal suspend fun runResumeChatStream(
    scope: CoroutineScope,
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<Any?>>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // An unlimited buffer means trySend never fails or drops results for lack of capacity.
    val result = Channel<Any?>(Channel.UNLIMITED)
    val throwable = runCatching {
        httpStatement.execute { resp ->
            val session = RpcSession(
                httpResponse = resp,
                inputFlow = result
                    .consumeAsFlow()
                    .onCompletion { cause ->
                        if (cause == null) {
                            Log.w("RpcSession") { "session upstream completed, no throwable" }
                        } else {
                            Log.w("RpcSession", cause) { "session upstream closed due to throwable" }
                        }
                    })
            // The session is published before the status check, so callers get the response even
            // for a non-success status; in that case the body is never read and the flow just
            // completes.
            sessionDeferred.complete(session)
            if (!resp.status.isSuccess()) {
                return@execute
            }
            val channel = resp.bodyAsChannel()
            while (true) {
                // A closed body is a normal end: flush what is pending and leave the loop without
                // an error.
                if (channel.isClosedForRead) {
                    session.trySend(result)
                    break
                }
                // Checked on every frame so a cancelled parent stops the read loop between frames.
                if (!scope.isActive) {
                    val reason = "RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}"
                    throw RpcSessionException(reason)
                }
                // Each frame starts with 5 bytes: one flag byte, then a 4-byte big-endian payload
                // length. For example, 00 00 00 00 0A means a 10-byte payload.
                val lenOfPrefixMessage = 5
                // readRemaining may return fewer bytes than asked once the body ends, so a short
                // prefix means the stream was cut off.
                val prefix = channel.readRemaining(lenOfPrefixMessage.toLong()).readByteArray()
                if (prefix.size < lenOfPrefixMessage) {
                    session.trySend(result)
                    throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                }
                val payloadSize = readBigEndianInt(prefix, startIndex = 1) // skip first item
                if (payloadSize < 0) {
                    session.trySend(result)
                    throw RpcSessionException("RpcSession, Invalid message length: $payloadSize")
                }
                val payloadByte = channel.readRemaining(payloadSize.toLong()).readByteArray()
                val payloadStr = payloadByte.decodeToString()
                // Skipped payloads still flush any results already held by the session.
                if (skipPredicate(payloadStr)) {
                    session.trySend(result)
                    continue
                }
                if (considerAsConnectError(payloadStr)) {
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
                    // Only a decoded error field ends the stream; a payload that merely looks like
                    // an error but has none is handled as a normal result below.
                    if (payloadError?.error != null) {
                        session.trySend(result)
                        Log.e("RpcSession") { "RpcSession, connect error: $payloadStr" }
                        Tracker("android_tech_rpc_error")
                            .with("error_detail", payloadError.error.toString())
                            .with("error", payloadStr)
                            .with("path", urlString)
                            .track()
                        throw ConnectErrorException(payloadError)
                    }
                }
                Log.e("RpcSession") { "RpcSession, received: $payloadStr" }
                // On Harmony, a short pause when more than 25 results are pending gives consumers
                // time to catch up.
                if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                    Log.e("RpcSession") { "RpcSession, streaming result list size=${session.sizeOfStreamingResultList}" }
                    delay(8)
                }
                // On Harmony only the raw string is passed on, with no decoded response.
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
                session.trySend(result)
            }
        }
    }.exceptionOrNull()
    Log.d("RpcSession") { "RpcSession finished, throwable=$throwable, message=${throwable?.message}" }
    // Closing with the captured throwable ends the session's input flow with that failure, or
    // normally when it is null, so collectors stop either way.
    result.close(throwable)
    // If execute failed before the session was built, callers awaiting the deferred would wait
    // forever; complete it with the error, or cancel it when there was none.
    if (!sessionDeferred.isCompleted) {
        if (throwable != null) {
            sessionDeferred.completeExceptionally(throwable)
        } else {
            sessionDeferred.cancel()
        }
    }
}
