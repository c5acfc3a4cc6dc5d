/*
 * Starts a new chat session from the given chat, or from an empty Chat when none is given, and
 * clears that chat's draft first.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest

internal class ChatViewModelNewKimiPlusChat(private val item: Chat?, private val viewModel: ChatViewModel) {
    suspend operator fun invoke() {
        val chat = item ?: Chat()
        // 新建会话前清理草稿
        viewModel.model.clearDraft(chat)
        viewModel.onNewChatSession(
            NewChatSessionRequest(
                chat = chat
            )
        )
    }
}
