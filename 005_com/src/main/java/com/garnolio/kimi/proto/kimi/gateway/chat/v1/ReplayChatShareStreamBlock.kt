/*
 * Runs the HTTP request for a chat-share replay stream and passes the open response to
 * ReplayChatShareStreamResponseHandler. The handler and this block share an unlimited channel of
 * StreamingResultGroup and the session deferred. Any exception from the request or the handler is
 * stored in a Ref holder, logged, and then used to close the channel, so collectors of the session
 * flow end with that same failure. If no session was ever published, for example because the
 * request failed before a response, the deferred fails with the error, or is cancelled when there
 * was none.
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
import kotlin.jvm.internal.Ref

class ReplayChatShareStreamBlock(
    private val httpStatement: HttpStatement,
    private val sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    private val errorBodyDeferred: CompletableDeferred<ErrorResponse>,
    private val skipPredicate: (String) -> Boolean,
    private val urlString: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // An unlimited buffer means sends into this channel are never refused for lack of
        // capacity, only after it is closed.
        val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
        val throwable = Ref.ObjectRef<Throwable?>()
        try {
            val handler = ReplayChatShareStreamResponseHandler(
                incoming = incoming,
                sessionDeferred = sessionDeferred,
                errorBodyDeferred = errorBodyDeferred,
                scope = scope,
                skipPredicate = skipPredicate,
                urlString = urlString,
            )
            httpStatement.execute { handler(it) }
        } catch (e: Throwable) {
            throwable.element = e
        } finally {
            val originThrowable = throwable.element
            if (originThrowable == null) {
                Log.d("RpcSession") {
                    ReplayChatShareStreamDoneLog(throwable)()
                }
            } else {
                Log.d("RpcSession") {
                    ReplayChatShareStreamErrorLog(throwable)()
                }
            }
            // Closing with null ends the channel normally. A non-null throwable is rethrown to the
            // flow's collector.
            incoming.close(throwable.element)
            if (!sessionDeferred.isCompleted) {
                throwable.element?.let(sessionDeferred::completeExceptionally)
                    ?: sessionDeferred.cancel()
            }
        }
    }
}
