/*
 * Runs the regenerate request and reads the response inside the execute block, so the body is read
 * while the response is still open. A single unlimited channel connects the response handler to
 * the session's flow. The finally block always closes that channel, passing any captured error. It
 * also settles outStream if the handler never completed it, so a waiting caller is not left
 * suspended.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import com.garnolio.kimichat.common.decode.ByteArrayUTF8Decoder
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResult
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal suspend fun runRegenerateMessage(
    request: HttpStatement,
    outStream: CompletableDeferred<RpcSession<ChatResponse>>,
    skipDecodeFilter: (line: String) -> Boolean,
    path: String,
    scope: CoroutineScope,
) {
    // An unlimited buffer means sending result groups never suspends the reading loop.
    val streamingResultChannel = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    var error: Throwable? = null
    val decoder = ByteArrayUTF8Decoder.create()
    try {
        request.execute { response ->
            handleRegenerateMessageResponse(
                response = response,
                resultChannel = streamingResultChannel,
                sessionDeferred = outStream,
                scope = scope,
                decoder = decoder,
                skipDecodeFilter = skipDecodeFilter,
                path = path,
            )
        }
    } catch (throwable: Throwable) {
        // Errors are not rethrown here; they reach consumers through the channel close and
        // outStream instead.
        error = throwable
    } finally {
        Log.d("RpcSession") { "Request finished, throwable=$error" }
        // Closing with null ends the flow normally; closing with a throwable makes a collector of
        // the flow fail with that error.
        streamingResultChannel.close(error)
        // The handler completes outStream before it reads anything, so this branch only applies
        // when execute fails before the handler runs; with no error, outStream is cancelled.
        if (!outStream.isCompleted) {
            error?.let {
                outStream.completeExceptionally(it)
            } ?: outStream.cancel()
        }
    }
}
