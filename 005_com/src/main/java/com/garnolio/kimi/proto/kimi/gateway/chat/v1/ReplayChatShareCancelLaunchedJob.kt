/*
 * A suspend callback that takes a collector and a throwable, ignores both, and cancels the Job of
 * the scope given at construction. If that scope's context has no Job, nothing happens.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class ReplayChatShareCancelLaunchedJob(
    private val launchScope: CoroutineScope,
) : suspend (FlowCollector<StreamingResultGroup<ChatResponse?>>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<StreamingResultGroup<ChatResponse?>>,
        e: Throwable,
    ) {
        launchScope.coroutineContext[Job]?.cancel()
    }
}
