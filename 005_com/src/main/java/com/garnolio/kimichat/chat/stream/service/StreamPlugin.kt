/*
 * Defines the contract for plugins that react to stream events; each chatService read constructs a
 * new ChatService.
 */
package com.garnolio.kimichat.chat.stream.service

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimichat.chat.stream.StreamServiceImpl

interface StreamPlugin {

    val chatService: ChatService
        get() = ChatService()

    fun onEvent(streamService: StreamServiceImpl, event: StreamEvent)
}
