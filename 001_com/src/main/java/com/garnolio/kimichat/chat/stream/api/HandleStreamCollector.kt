/*
 * Collects streamed chat response groups, logs each item, and forwards every item that has a
 * parsed result to impl.onEvent as a RawEvent tagged with the request, impl's first message and
 * the fromContinue flag.
 */
package com.garnolio.kimichat.chat.stream.api

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

//region handle response
internal class HandleStreamCollector(
    private val impl: StreamApiImpl,
    private val request: StreamRequest?,
    private val fromContinue: Boolean,
) : FlowCollector<StreamingResultGroup<ChatResponse>> {
    override suspend fun emit(response: StreamingResultGroup<ChatResponse>) {
        // On Harmony, groups of more than 15 items get an 8 ms pause before each item, so a
        // 16-item group waits about 128 ms; a 15-item group is not delayed.
        val needDelay = isHarmony() && response.results.size > 15
        Log.d("StreamApiImpl") { " response.results size= ${response.results.size} needDelay=$needDelay" }
        response.results.forEach { item ->
            Log.d("StreamApiImpl") { "handleStream: ${item.raw}" }
            if (needDelay) delay(8)
            // Items with a null result are only logged and produce no event.
            item.result?.also { result ->
                impl.onEvent(StreamEvent.StreamOpt.RawEvent(request, impl.messages.firstOrNull(), result, fromContinue))
            }
        }
    }
}
//endregion
