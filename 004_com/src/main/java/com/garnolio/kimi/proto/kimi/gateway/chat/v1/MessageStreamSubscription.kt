/*
 * Runs the message-stream request and hands the response to handleMessageStreamResponse, along
 * with a fresh unbounded channel and decoder. After the stream ends, it closes the channel with
 * the failure that stopped it, or with none. If no session was published, it settles
 * sessionDeferred so the caller awaiting it does not hang.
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

@Suppress("DEPRECATION")
private suspend fun runMessageStreamSubscription(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<ChatResponse>>,
    skipPredicate: (String) -> Boolean,
    urlString: String,
    scope: CoroutineScope,
) {
    val incoming = Channel<StreamingResultGroup<ChatResponse>>(Channel.UNLIMITED)
    val byteArrayUTF8Decoder = ByteArrayUTF8Decoder.create()
    // runCatching captures every throw, including ConnectErrorException, RpcSessionException and
    // cancellation, so that the cleanup below always runs.
    val throwable = runCatching {
        httpStatement.execute { httpResponse ->
            return@execute handleMessageStreamResponse(
                httpResponse,
                incoming,
                sessionDeferred,
                scope,
                byteArrayUTF8Decoder,
                skipPredicate,
                urlString,
            )
        }
    }.exceptionOrNull()
    Log.d("RpcSession") { "RpcSession, stream end, throwable=$throwable" }
    // A null cause closes normally. A non-null cause is rethrown to consumers once they drain the
    // channel.
    incoming.close(throwable)

    // Once a session exists, the failure reaches the caller only through the closed channel.
    if (sessionDeferred.isCompleted) return // 已收到响应并创建会话
    throwable?.let(sessionDeferred::completeExceptionally) ?: sessionDeferred.cancel()
}
