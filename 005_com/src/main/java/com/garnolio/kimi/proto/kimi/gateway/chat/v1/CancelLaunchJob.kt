/*
 * Cancels whatever Job the given scope's coroutine context holds, and does nothing when that
 * context has no Job.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

private suspend fun cancelLaunchJob(
    collector: FlowCollector<StreamingResultGroup<ChatResponse>>,
    e: Throwable,
    scope: CoroutineScope,
) {
    scope.coroutineContext[Job]?.cancel()
}
