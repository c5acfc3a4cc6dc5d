/*
 * Runs one server-streaming request by executing the statement with a response handler that
 * receives an unbounded channel, the result deferred, this scope and a new UTF-8 decoder. Whatever
 * the handler does not settle is settled afterwards: the channel is closed and the deferred is
 * failed or cancelled.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.log.Log
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

suspend fun <ResponseT, StreamT, ResultT> CoroutineScope.rpcServerStreamingSession(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<ResultT>,
    skipPredicate: ((StreamT) -> Boolean)?,
    urlString: String,
    shouldUseDelayedDegradation: () -> Boolean
) {
    // Unlimited capacity means sends into the channel never suspend.
    val channel = Channel<StreamT?>(capacity = Channel.UNLIMITED)
    var sessionError: Throwable? = null

    val decoder = ByteArrayUTF8Decoder.create()

    try {
        httpStatement.execute(
            rpcResponseHandler(
                streamingChannel = channel,
                sessionDeferred = sessionDeferred,
                coroutineScope = this,
                decoder = decoder,
                skipPredicate = skipPredicate,
                urlString = urlString,
                shouldUseDelayedDegradation = shouldUseDelayedDegradation
            )
        )
    } catch (throwable: Throwable) {
        // Catching Throwable also records cancellation, so the channel closes with that exception
        // too.
        sessionError = throwable
    } finally {
        // Close the stream and settle the deferred whether or not the request failed.
        Log.d("RpcSession") {
            "Session finished, error=$sessionError"
        }
        channel.close(sessionError)
        if (!sessionDeferred.isCompleted) {
            // A request that ends normally without the handler completing the deferred leaves
            // sessionError null, so the deferred is cancelled.
            sessionError?.let { sessionDeferred.completeExceptionally(it) } ?: sessionDeferred.cancel()
        }
    }
}
