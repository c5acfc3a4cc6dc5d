/*
 * Runs the HTTP statement with a StreamingResponseHandler that writes into a fresh channel, and
 * afterwards always closes that channel and settles sessionDeferred, so collectors and waiters are
 * not left suspended whether the call ends normally or fails.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.client.statement.HttpStatement

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class StreamingCallBody(
    private val httpStatement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // UNLIMITED capacity means sends into this channel never suspend; only closing it stops
        // delivery.
        val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)

        var error: Throwable? = null
        try {
            try {
                val handler = StreamingResponseHandler(
                    incoming = incoming,
                    sessionDeferred = sessionDeferred,
                    errorBodyDeferred = errorBodyDeferred,
                    scope = scope,
                    skipPredicate = skipPredicate,
                    urlString = urlString,
                )
                // execute keeps the response open while the handler runs, and the handler
                // completes sessionDeferred itself before reading any body bytes.
                httpStatement.execute(handler::invoke)
            } catch (throwable: Throwable) {
                // Every failure, cancellation included, is captured and not rethrown, so invoke
                // itself returns normally after the finally block.
                error = throwable
            }
        } finally {
            Log.d("RpcSession") {
                "RpcSession finished, throwable=$error, message=${error?.message}"
            }

            // A non-null error makes flow collectors fail with it, while a null error ends their
            // collection normally.
            incoming.close(error)
            // The handler completes the deferred first, so it is still pending only if no response
            // reached the handler, for example when execute fails beforehand.
            if (!sessionDeferred.isCompleted) {
                if (error != null) {
                    sessionDeferred.completeExceptionally(error)
                } else {
                    sessionDeferred.cancel()
                }
            }
        }
    }
}
