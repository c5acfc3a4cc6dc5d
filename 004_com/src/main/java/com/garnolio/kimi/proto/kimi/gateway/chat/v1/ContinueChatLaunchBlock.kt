/*
 * Runs a streaming chat HTTP request and hands the response to continueChatResponseHandler.
 * Afterwards it always closes the result channel with whatever failure occurred, and it settles
 * the session deferred if the handler never did.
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

internal suspend fun CoroutineScope.continueChatLaunchBlock(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
) {
    // Unlimited capacity means sends into this channel never suspend or fail for lack of space
    // while the consumer lags.
    val channel = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    var cause: Throwable? = null
    val byteArrayUTF8Decoder = ByteArrayUTF8Decoder.create()
    try {
        httpStatement.execute { response ->
            continueChatResponseHandler(
                response = response,
                channel = channel,
                sessionDeferred = sessionDeferred,
                decoder = byteArrayUTF8Decoder,
                skipPredicate = skipPredicate,
                urlString = urlString
            )
        }
    } catch (e: Throwable) {
        cause = e
    } finally {
        Log.d("RpcSession") { continueChatCloseLog(cause) }
        // A null cause closes the channel normally. A non-null cause makes the session's consumed
        // flow end with that exception.
        channel.close(cause)
        // This covers a failure in execute before the handler published a session. Waiting callers
        // then get the error, or a cancellation when there was no error.
        if (!sessionDeferred.isCompleted) {
            cause?.let { sessionDeferred.completeExceptionally(it) } ?: sessionDeferred.cancel()
        }
    }
}
