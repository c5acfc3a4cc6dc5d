package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.stream.service.StreamService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy

/** Hands every stream event of this service to [collector] until the calling coroutine ends. */
internal suspend fun StreamService.observe(collector: FlowCollector<StreamEvent>) {
    // Events reach collector in emission order. An exception thrown by collector ends the
    // collection and propagates to the caller.
    streamEvent.collect(collector)
}

/** Binds [collector] to the stream events of [service]; same as `service.observe(collector)`. */
internal suspend fun bindStreamEvents(service: StreamService, collector: FlowCollector<StreamEvent>) {
    service.observe(collector)
}

/**
 * The service's chat, emitted again only when the slides options of its last request change, so a
 * collector sees each chat's slides settings once.
 */
internal fun StreamService.observeChatSlides(): Flow<Chat> =
    chat.distinctUntilChangedBy { it.id to it.lastRequest.options.slides }
