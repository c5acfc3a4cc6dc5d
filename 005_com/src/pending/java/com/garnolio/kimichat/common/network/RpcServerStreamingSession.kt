package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Runs a server streaming RPC session over [httpStatement].
 *
 * Updates are delivered through an unbounded channel that is closed once the request ends.
 * If [sessionDeferred] has not been completed by then, it is completed with the failure,
 * or cancelled when the request finished without one.
 */
@Suppress("LongParameterList")
internal suspend fun CoroutineScope.rpcServerStreamingSession(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<Any?>,
    skipPredicate: (Any?) -> Boolean,
    urlString: String,
    shouldUseDelayedDegradation: () -> Boolean
) {
    // Unlimited capacity means sending an update never suspends, whatever the collector's pace.
    val updateChannel = Channel<Any?>(capacity = Channel.UNLIMITED)
    var throwable: Throwable? = null

    // Execute the streaming HTTP request; the response is handled by the session block
    try {
        httpStatement.execute { response ->
            rpcServerStreamingSessionBlock(
                response = response,
                updateChannel = updateChannel,
                sessionDeferred = sessionDeferred,
                scope = this@rpcServerStreamingSession,
                skipPredicate = skipPredicate,
                urlString = urlString,
                shouldUseDelayedDegradation = shouldUseDelayedDegradation
            )
        }
    } catch (e: Throwable) {
        // Catching Throwable, cancellation included, lets the finally block pass the real cause to
        // both the channel and the deferred.
        throwable = e
    } finally {
        Log.d("RpcSession") {
            "RpcSession finished, throwable=$throwable, message=${throwable?.message}"
        }
        // A null cause closes the channel normally; otherwise collectors receive the failure.
        updateChannel.close(throwable)
        if (!sessionDeferred.isCompleted) {
            // Completing the deferred here keeps a caller awaiting it from hanging when the block
            // never delivered a session. A failure passes through as the exception; a normal end
            // without one cancels instead.
            throwable?.let { sessionDeferred.completeExceptionally(it) } ?: sessionDeferred.cancel()
        }
    }
}
