/*
 * Reads a streaming HTTP response as length-prefixed text frames and publishes an RpcSession whose
 * flow reads from incoming. A non-success status only publishes the session and, for 400 or 401,
 * the error body. Each frame is decoded to text, and then one of three things happens: it is
 * dropped by skipPredicate, it is thrown as a known connect error, or it is handed to the session
 * as a StreamingResult. On Harmony, JSON parsing is skipped and sends are throttled by time and
 * backlog. Any exception thrown here leaves through execute and reaches StreamingCallBody, which
 * closes incoming with it.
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
import com.garnolio.kimichat.common.network.rpc.readBigEndianInt
import com.garnolio.kimichat.common.network.rpc.model.ConnectError
import com.garnolio.kimichat.common.network.rpc.model.considerAsConnectError
import com.garnolio.kimichat.track.Tracker

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.isSuccess
import io.ktor.utils.io.readRemaining

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.io.readByteArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.text.decodeToString

/**
 * Reads length-prefixed frames from the response body and hands each decoded message
 * to the session, which forwards the results to [incoming].
 */
internal class StreamingResponseHandler(
    private val incoming: Channel<StreamingResultGroup<ChatResponse>>,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    private val scope: CoroutineScope,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {

    /**
     * The session is published before any status check, so callers receive it even for failed
     * responses.
     */
    suspend operator fun invoke(response: HttpResponse) {
        // When collection of this flow ends for any reason, the whole scope is cancelled, and the
        // read loop notices this through scope.isActive.
        val session = RpcSession<ChatResponse>(
            response,
            incoming.consumeAsFlow().onCompletion { scope.cancel() },
        )

        sessionDeferred.complete(session)
        // Statuses other than 400 and 401 leave errorBodyDeferred uncompleted.
        if (!response.status.isSuccess()) {
            // A 400 or 401 error body is read here, while the response is still open.
            if (response.status.value == 400 || response.status.value == 401) errorBodyDeferred.completeWith(runCatching { response.body<ErrorResponse>() })
            // No frames are read, and incoming stays open until StreamingCallBody's finally block
            // closes it.
            return
        }

        val channel = response.bodyAsChannel()

        loop@ while (!channel.isClosedForRead) {
            // Checked once per frame, so a cancelled collector stops reading before the next frame
            // is pulled.
            if (!scope.isActive) {
                throw RpcSessionException(
                    "RpcSession cancelled by parent coroutineContext, " +
                        "isActive=false",
                )
            }

            // Each frame starts with a flag byte followed by a big-endian message length.
            val prefixContent = channel.readRemaining(5).readByteArray()
            // No bytes at all once the body is closed means it ended on a frame boundary; leaving
            // here is what the loop condition does, and the flush after the loop still runs.
            if (prefixContent.isEmpty() && channel.isClosedForRead) {
                break@loop
            }
            // A partial prefix, such as 3 bytes followed by end of stream, flushes what the
            // session holds and then fails the call.
            if (prefixContent.size < 5) {
                session.trySend(incoming)
                throw RpcSessionException(
                    "RpcSession, Connection closed or invalid prefix length: " +
                        "${prefixContent.size}",
                )
            }

            // Offset 1 skips the flag byte, so the prefix 00 00 00 00 0C gives a length of 12.
            val messageLength = readBigEndianInt(prefixContent, 1)
            // A length byte with its top bit set reads as a negative Int, which cannot be a valid
            // size.
            if (messageLength < 0) {
                session.trySend(incoming)
                throw RpcSessionException("RpcSession, Invalid message length: $messageLength")
            }

            // readRemaining stops at end of stream, so a truncated body yields fewer bytes than
            // messageLength without raising an error here.
            val body = channel.readRemaining(messageLength.toLong()).readByteArray()
            val message = body.decodeToString()

            // A skipped frame never reaches the session, but results the session already holds are
            // still sent.
            if (skipPredicate(message)) {
                session.trySend(incoming)
                continue@loop
            }

            // A message that looks like a connect error but fails to parse, or has no known
            // detail, falls through and is handled as an ordinary result.
            if (message.considerAsConnectError()) {
                val connectError: ConnectError? = message.toDataOrNull(ConnectError.serializer())

                if (connectError?.getKnownErrorDetail() != null) {
                    session.trySend(incoming)
                    Log.e("RpcSession") { "RpcSession, connect error: $message" }
                    Tracker("android_tech_rpc_error")
                        .with("error_detail", connectError.getKnownErrorDetail().toString())
                        .with("error", message)
                        .with("path", urlString)
                        .track()
                    // The error is tracked before this throw, and StreamingCallBody then closes
                    // incoming with this exception.
                    throw ConnectErrorException(connectError)
                }
            }

            Log.e("RpcSession") { "RpcSession, received: $message" }

            val forceEmit = false
            // On Harmony, once the session's streaming result list holds more than 25 entries,
            // each further frame waits 8 ms before being added.
            if (isHarmony() && session.sizeOfStreamingResultList > 25) {
                Log.e("RpcSession") {
                    "RpcSession, streaming result backlog=${session.sizeOfStreamingResultList}"
                }
                delay(8)
            }

            // On Harmony only the raw text is kept. Elsewhere the text is parsed here, giving null
            // when it is empty or malformed.
            session.onStreamingResult(
                StreamingResult(
                    message,
                    if (!isHarmony()) {
                        message.toDataOrNull(ChatResponse.serializer())
                    } else {
                        null
                    },
                ),
            )

            // On Harmony, the send is skipped when the last emit was at most 50 ms ago. For
            // example, 30 ms after lastEmitTime the loop continues and results accumulate until a
            // later send.
            if (
                isHarmony() &&
                (currentTimeMillis() - session.lastEmitTime) <= 50 &&
                !forceEmit
            ) continue@loop

            session.trySend(incoming)
        }

        // Final flush after the body closes, so results held back by the Harmony throttle still
        // reach incoming.
        session.trySend(incoming)
    }
}

/** Decodes this text with [serializer]; empty or malformed text yields null. */
private fun <T : Any> String.toDataOrNull(serializer: KSerializer<T>): T? =
    try {
        if (isEmpty()) {
            null
        } else {
            // serializer.nullable lets a JSON null literal decode to null instead of failing.
            KimiJson.json.decodeFromString(serializer.nullable, this)
        }
    } catch (e: Throwable) {
        // Every exception, including a shape mismatch, is logged and turned into null, so decode
        // errors do not reach callers.
        Log.e("KimiJson") { "KimiJson decode failed: ${this@toDataOrNull}, error=${e.message}" }
        null
    }
