/*
 * Both functions cancel the Job in a coroutine scope's context; when the context holds no Job,
 * they do nothing.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

fun CoroutineScope.cancelLaunchedJob() = this.coroutineContext[Job]?.cancel()

fun cancelLaunchedJob(scope: CoroutineScope, collector: FlowCollector<StreamingResultGroup<MessageSpeechResponse>>, e: Throwable) {
    (scope.coroutineContext[Job])?.cancel()
}
