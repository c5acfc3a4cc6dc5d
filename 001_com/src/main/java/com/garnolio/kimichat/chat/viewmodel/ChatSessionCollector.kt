/*
 * Keeps chat state in step with a flow of Chat updates: each emitted value becomes the model's
 * current session, is passed to the shared chat context, and renames the matching history entry.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.ChatContext
import kotlinx.coroutines.flow.FlowCollector

internal class ChatSessionCollector(private val model: ChatViewModel) : FlowCollector<Chat> {
    override suspend fun emit(value: Chat) {
        model.model.currentSession = value
        ChatContext.Current.updateChat(value)
        model.model.updateHistoryItems {
            chats.firstOrNull { it.id == value.id }?.apply {
                name = value.name
            }
        }
    }
}
