/*
 * Runs the HTTP statement with a ChatFromCaseResponseBlock over a fresh unbounded channel.
 * Afterward it closes that channel with any error raised. It then settles sessionDeferred if the
 * response block never completed it, so waiting callers are not left suspended.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.client.statement.HttpStatement

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

private class ChatFromCaseScopeBlock(
    private val statement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Unlimited capacity means sending into the channel never suspends the reader.
        val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
        var pendingError: Throwable? = null
        try {
            statement.execute(
                ChatFromCaseResponseBlock(
                    incoming = incoming,
                    sessionDeferred = sessionDeferred,
                    scope = scope,
                    decoder = ByteArrayUTF8Decoder.create(),
                    skipPredicate = skipPredicate,
                    urlString = urlString,
                )::invoke
            )
        } catch (t: Throwable) {
            // Any throwable, cancellation included, is stored so the steps below still run.
            pendingError = t
        }
        Log.d("RpcSession") { "ChatFromCase(...), close with error: $pendingError" }
        // A null error closes normally; otherwise consumers of the channel receive the failure.
        incoming.close(pendingError)
        // This handles a failure before the response block ran: awaiting callers get the error, or
        // a cancellation if execute returned without completing it.
        if (!sessionDeferred.isCompleted) {
            if (pendingError != null) {
                sessionDeferred.completeExceptionally(pendingError)
            } else {
                sessionDeferred.cancel()
            }
        }
    }
}
