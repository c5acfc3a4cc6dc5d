/*
 * Executes the HTTP statement and lets readRpcStream consume the response into a result channel.
 * It then closes that channel with any failure and, if the session deferred is still pending,
 * fails or cancels it.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.RpcSession
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * 执行 RPC 会话，处理所有网络层异常
 */
internal suspend inline fun <reified Response> CoroutineScope.runRpcSession(
    httpStatement: HttpStatement,
    sessionDeferred: CompletableDeferred<RpcSession<Response>>,
    crossinline skipPredicate: (String) -> Boolean,
    urlString: String
) {
    // Unlimited capacity means sends into this channel never suspend for lack of room.
    val recvChannel = Channel<StreamingResultGroup<Response>>(capacity = Channel.UNLIMITED)

    // Captures any exception from executing or reading the stream instead of rethrowing it.
    val throwable = runCatching {
        httpStatement.execute { response: HttpResponse ->
            readRpcStream(
                response = response,
                incoming = recvChannel,
                sessionDeferred = sessionDeferred,
                scope = this@runRpcSession,
                skipPredicate = { skipPredicate(it) },
                urlString = urlString
            )
        }
    }.exceptionOrNull()
        .also { exception ->
            Log.d("RpcSession") { "RpcSession finished, throwable=$exception, message=${exception?.message}" }
        }

    // A null cause closes normally; otherwise receivers get the captured exception.
    recvChannel.close(throwable)

    if (sessionDeferred.isCompleted) return

    when {
        // Waiters see the failure; a normal end that left no session cancels the deferred.
        throwable != null -> sessionDeferred.completeExceptionally(throwable)
        else -> sessionDeferred.cancel()
    }

}
