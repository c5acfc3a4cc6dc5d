/*
 * Cancels the Job in the given scope's context; a scope without a Job is left as is.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * 取消 launch 作用域的 Job
 */
private suspend fun regenerateMessageCancelJob(
    rpcScope: CoroutineScope,
    collector: FlowCollector<StreamingResultGroup<ChatResponse>>,
    e: Throwable
) {
    // Cancelling this Job also cancels its child coroutines.
    val job = rpcScope.coroutineContext[Job]
    job?.cancel()
}
