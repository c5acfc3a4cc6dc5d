/*
 * Reads a streaming HTTP response made of length-prefixed frames and turns each frame into a
 * speech result for a consumer. Results reach the consumer through an unbounded channel wrapped in
 * an RpcSession. The caller gets that session through sessionDeferred as soon as a response
 * exists, and a 400 or 401 error body goes to errorBodyDeferred. Each frame passes through
 * skipPredicate and a connect-error check before it is decoded, then is stored with
 * session.onStreamingResult and pushed on with session.trySend. When reading ends, the channel is
 * closed with any caught throwable, and sessionDeferred is settled if it never was.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.rpc.ConnectErrorException
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.RpcSessionException
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.track.Tracker

import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.io.readByteArray
import kotlinx.serialization.builtins.nullable

/**
 * skipPredicate sees the raw text of each frame. urlString is used only as the path reported when
 * a connect error is tracked.
 */
internal class MessageSpeechStream(
    private val httpStatement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<MessageSpeechResponse>>,
    private val errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    val skipPredicate: (String) -> Boolean,
    val urlString: String,
) {
    /**
     * Suspends until the body is fully read or reading fails. Failures are not rethrown; they
     * reach consumers through the closed channel or through sessionDeferred.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The buffer is unbounded, so pushing results from the read loop never waits on a slow
        // consumer.
        val channel = Channel<StreamingResultGroup<MessageSpeechResponse>>(Channel.UNLIMITED)
        var error: Throwable? = null
        try {
            httpStatement.execute { response ->
                val session = RpcSession<MessageSpeechResponse>(
                    response,
                    channel.consumeAsFlow().onCompletion {
                        // If the parent scope is no longer active when the result flow completes,
                        // the consumer sees an RpcSessionException instead of a normal end.
                        if (!scope.isActive) {
                            Log.e("RpcSession") { "RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}" }
                            throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=${scope.isActive}")
                        }
                    }
                )
                // The session is published before the status check, so callers receive it even for
                // a non-success response. A 400 or 401 error body is read here, while the response
                // is still open.
                sessionDeferred.complete(session)
                if (!response.status.isSuccess()) {
                    // runCatching makes an undecodable error body complete the deferred
                    // exceptionally instead of escaping. Other failing statuses leave
                    // errorBodyDeferred unset.
                    if (response.status.value == 400 || response.status.value == 401) errorBodyDeferred.completeWith(runCatching { response.body<ErrorResponse>() })
                    return@execute
                }

                val stream = response.bodyAsChannel()
                while (!stream.isClosedForRead) {
                    // Cancellation is checked once per frame, so a cancelled scope stops the loop
                    // before the next frame is read.
                    if (!scope.isActive) {
                        throw RpcSessionException("RpcSession cancelled by parent coroutineContext, isActive=false")
                    }

                    // Each frame: 1 flag byte followed by a 4-byte big-endian payload length
                    val prefix = stream.readRemaining(5).readByteArray()
                    // No bytes at all once the body is closed means it ended on a frame boundary;
                    // leaving here is what the loop condition does, and the flush after the loop
                    // still runs.
                    if (prefix.isEmpty() && stream.isClosedForRead) {
                        break
                    }
                    // A partial prefix means the body ended in the middle of a frame. Results
                    // gathered so far are handed to the channel before the error closes it.
                    if (prefix.size < 5) {
                        session.trySend(channel)
                        throw RpcSessionException("RpcSession, Connection closed or invalid prefix length: ${prefix.size}")
                    }

                    // The flag byte is ignored and bytes 1 to 4 form the length. For example, a
                    // prefix of 00 00 00 01 2C gives 300. A length with the top bit set reads as
                    // negative and is rejected below.
                    val length = prefix.readBigEndianInt(1)
                    if (length < 0) {
                        session.trySend(channel)
                        throw RpcSessionException("RpcSession, Invalid message length: $length")
                    }

                    // If the body ends early, this returns fewer bytes than length, and the
                    // shorter text is decoded as it is.
                    val data = stream.readRemaining(length.toLong()).readByteArray()
                    val text = data.decodeToString()

                    // A skipped frame is neither stored nor decoded, but pending results are still
                    // flushed.
                    if (skipPredicate(text)) {
                        session.trySend(channel)
                        continue
                    }

                    // This is only a pre-filter: the frame is aborted on only when it decodes to a
                    // ConnectError whose error is non-null. Otherwise it goes on as a normal
                    // message.
                    if (text.considerAsConnectError()) {
                        val connectErrorMessage: ConnectError? = try {
                            if (text.isEmpty()) {
                                null
                            } else {
                                KimiJson.json.decodeFromString(ConnectError.serializer().nullable, text)
                            }
                        } catch (e: Throwable) {
                            Log.e("KimiJson") { "decodeFromString failed, json=$text, error=$e" }
                            null
                        }
                        if (connectErrorMessage?.error != null) {
                            session.trySend(channel)
                            Log.e("RpcSession") { "speech stream connect error detected." }
                            Tracker("android_tech_rpc_error")
                                .with("error_detail", connectErrorMessage.error.toString())
                                .with("error", text)
                                .with("path", urlString)
                                .track()
                            throw ConnectErrorException(connectErrorMessage)
                        }
                    }

                    Log.e("RpcSession") { "receive speech message: $text" }
                    val forceSend = false
                    // On Harmony, once more than 25 results are held in the session, each further
                    // frame waits 8 ms so the collector can catch up.
                    if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                        Log.e("RpcSession") { "collector behind receive too much, sleeping to wait for the closing of connection, currentReceived=${session.sizeOfStreamingResultList}" }
                        delay(8)
                    }

                    // On Harmony the parsed message is always null, and only the raw text carries
                    // the frame.
                    val message = if (isHarmony()) {
                        null
                    } else {
                        try {
                            if (text.isEmpty()) {
                                null
                            } else {
                                KimiJson.json.decodeFromString(MessageSpeechResponse.serializer().nullable, text)
                            }
                        } catch (e: Throwable) {
                            Log.e("KimiJson") { "decodeFromString failed, json=$text, error=$e" }
                            null
                        }
                    }
                    session.onStreamingResult(StreamingResult(text, message))

                    // On Harmony, results arriving within 50 ms of the last emit are batched
                    if (!isHarmony() || (currentTimeMillis() - session.lastEmitTime > 50 || forceSend)) {
                        // forceSend is always false, so only the time gap decides. For example, if
                        // lastEmitTime is 1000, a result at 1030 is held and one at 1060 is sent.
                        session.trySend(channel)
                    }
                }
                // Final flush, so results held back by the Harmony batching are delivered before
                // the statement finishes.
                session.trySend(channel)
            }
        } catch (e: Throwable) {
            // Cancellation exceptions are caught too, so the channel is always closed below.
            error = e
        }

        Log.d("RpcSession") { "RpcSession finished, throwable=${error}, message=${error?.message}" }
        (channel).close(error)
        // If execute failed before a session was published, an awaiting caller gets the error, or
        // a cancellation when there was none.
        if (!sessionDeferred.isCompleted) {
            if (error != null) sessionDeferred.completeExceptionally(error) else sessionDeferred.cancel()
        }
    }
}
