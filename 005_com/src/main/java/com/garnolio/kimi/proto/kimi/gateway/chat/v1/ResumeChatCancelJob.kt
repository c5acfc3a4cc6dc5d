/*
 * Cancels the Job in jobScope's context when there is one. A scope without a Job makes this do
 * nothing, and nothing is emitted to the collector.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<StreamingResultGroup<ChatResponse>>.resumeChatCancelJob(
  jobScope: CoroutineScope,
  e: Throwable,
) {
  val job = jobScope.coroutineContext[Job]
  job?.cancel()
}
