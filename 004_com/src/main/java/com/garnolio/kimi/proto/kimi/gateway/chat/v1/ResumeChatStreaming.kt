/*
 * Executes the HTTP statement and passes the response to resumeChatResponse along with a new
 * unlimited channel and decoder. Any exception is caught rather than rethrown, then used to close
 * the channel and settle sessionDeferred.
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

suspend fun resumeChatStreaming(
    scope: CoroutineScope,
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    skipPredicate: (String) -> Boolean,
    urlString: String
) {
    // Unlimited capacity means sends into the channel never suspend or fail for lack of room.
    val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    var cause: Throwable? = null
    val decoder = ByteArrayUTF8Decoder.create()
    try {
        httpStatement.execute { response ->
            resumeChatResponse(
                response,
                incoming,
                sessionDeferred,
                scope,
                decoder,
                skipPredicate,
                urlString
            )
        }
    } catch (throwable: Throwable) {
        cause = throwable
    } finally {
        Log.d("RpcSession") { "resumeStreaming, Exit with cause=$cause" }
        // A null cause closes the consumer's flow normally, and a non-null cause ends it with that
        // error.
        incoming.close(cause)
        if (!sessionDeferred.isCompleted) {
            // If the failure came before the session was created, anyone waiting on
            // sessionDeferred receives that exception, or a cancellation when there is no cause.
            cause?.let { sessionDeferred.completeExceptionally(it) } ?: sessionDeferred.cancel()
        }
    }
}
