/*
 * Collects the event flow until it ends, passing each event to a collector bound to this view
 * model.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.flow.Flow

/**
 * 处理事件流
 *
 * 将事件流收集并转发到具体的处理函数
 */
suspend fun ChatViewModel.handleEvents(eventsFlow: Flow<Event>) {
    eventsFlow.collect(HandleEventsCollector(this))
}
