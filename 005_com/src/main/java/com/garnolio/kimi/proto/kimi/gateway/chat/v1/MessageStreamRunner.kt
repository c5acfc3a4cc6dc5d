/*
 * Runs one streaming HTTP call with a MessageStreamReader as the response handler, then closes the
 * result channel whether the call ends normally or fails. Any failure becomes the channel's close
 * cause. If no session was ever published, the same failure is also set on sessionDeferred; a
 * clean finish without a session cancels it instead.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.log.Log

import io.ktor.client.statement.HttpStatement

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

class MessageStreamRunner(
    private val httpStatement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // UNLIMITED capacity means sends into incoming are never refused for lack of buffer space
        // while the consumer lags.
        val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
        var thrown: Throwable? = null

        try {
            MessageStreamReader(
                incoming = incoming,
                sessionDeferred = sessionDeferred,
                scope = scope,
                skipPredicate = skipPredicate,
                urlString = urlString,
            ).let { loader ->
                httpStatement.execute { loader(it) }
            }
            Log.d(tag = "RpcSession") { "RpcSession finished, throwable=$thrown, message=${thrown?.message}" }
        } catch (throwable: Throwable) {
            // Catching Throwable also captures cancellation, so it too becomes the channel's close
            // cause.
            thrown = throwable
            Log.d(tag = "RpcSession") { "RpcSession finished, throwable=$thrown, message=${thrown?.message}" }
        } finally {
            finish(incoming, thrown)
        }
    }

    private fun finish(incoming: Channel<StreamingResultGroup<ChatResponse>>, thrown: Throwable?) {
        // With a cause, the consumer's flow ends with that exception; with null, it completes
        // normally.
        incoming.close(thrown)
        if (!sessionDeferred.isCompleted) {
            if (thrown != null) {
                sessionDeferred.completeExceptionally(thrown)
            } else {
                sessionDeferred.cancel()
            }
        }
    }
}
