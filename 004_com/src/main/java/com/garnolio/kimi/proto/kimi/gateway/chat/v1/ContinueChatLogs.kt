package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

// Log texts and the completion action of the ContinueChat stream reader
// (continueChatLaunchBlock / continueChatResponseHandler).

/** Logged when the stream ends; a null cause is a normal end. */
internal fun continueChatCloseLog(cause: Throwable?): String =
    "ContinueChat, RpcSession stream end, throwable=$cause"

/** Logged for every frame read from the body. */
internal fun continueChatRawLog(text: String): String = "ContinueChat, RpcSession receive: $text"

/** Logged when too many results wait in the session before the next send. */
internal fun continueChatBackpressureLog(session: RpcSession<*>): String =
    "ContinueChat, RpcSession too many streaming results: ${session.sizeOfStreamingResultList}, delay 8ms"

/** Logged when a frame can't be decoded as JSON. */
internal fun continueChatKimiJsonLog(text: String, t: Throwable): String =
    "decodeFromString failed: $text, error: $t"

/** Logged when a frame carries a connect error, before the stream is aborted. */
internal fun continueChatConnectErrorLog(text: String): String =
    "ContinueChat, RpcSession connect error: $text"

/**
 * Completion action of the session flow: when the consumer stops collecting (or the flow ends),
 * the reading scope is cancelled, so the read loop stops at its next isActive check.
 */
internal fun <T> continueChatStreamCompletion(
    coroutineScope: CoroutineScope,
): suspend FlowCollector<T>.(Throwable?) -> Unit = { coroutineScope.cancel() }
