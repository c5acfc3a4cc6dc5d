/*
 * Cancels the Job held in the stored scope's context when a stream fails; the collector and
 * throwable arguments are accepted but never read.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

class ChatStreamCancelOnError(private val scope: CoroutineScope) {

    // Cancels the launching scope's job once the stream fails
    public suspend operator fun invoke(collector: FlowCollector<StreamingResultGroup<ChatResponse>>, e: Throwable) {
        // If the scope's context holds no Job, nothing is cancelled.
        scope.coroutineContext[Job]?.cancel()
    }

}
