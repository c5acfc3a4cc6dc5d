package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ChatModelItem

class ChatViewModelSteamFallbackAction(private val viewModel: ChatViewModel, private val item: ChatModelItem) {
    suspend operator fun invoke() {
        // Falls back by switching to the given model through the normal event path.
        viewModel.handleEvents(
            ChatEvents.ChangeChatModel(item)
        )
    }
}
