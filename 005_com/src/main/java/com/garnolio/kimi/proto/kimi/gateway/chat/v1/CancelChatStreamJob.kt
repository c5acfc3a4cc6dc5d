/*
 * Serves as a stream completion callback. When invoked, it ignores both the collector and any
 * terminal error and cancels the Job in the captured scope's context. A scope with no Job is left
 * untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

// Cancels the launching scope's job once the stream completes.
class CancelChatStreamJob(private val coroutineScope: CoroutineScope) :
    suspend (FlowCollector<StreamingResultGroup<ChatResponse>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<StreamingResultGroup<ChatResponse>>, e: Throwable?) {
        coroutineScope.coroutineContext[Job]?.cancel()
    }
}
