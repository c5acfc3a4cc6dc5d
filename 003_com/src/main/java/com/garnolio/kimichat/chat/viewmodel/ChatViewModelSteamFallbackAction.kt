package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ChatModelItem
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.llm.getModelName

class ChatViewModelSteamFallbackAction(private val viewModel: ChatViewModel, private val item: ChatModelItem) {
    suspend operator fun invoke() {
        // Falls back by switching to the given model through the normal event path. The old item
        // names its model by string; the listed model with that name (or display name) is chosen,
        // and an item naming no listed model falls back to the default model.
        val models = ModelManager.modelConfig.availableModelsList
        val target = models.firstOrNull { it.getModelName() == item.model }
            ?: models.firstOrNull { item.name.isNotEmpty() && it.displayName == item.name }
            ?: ModelManager.defaultModel
        viewModel.delegate.handleDelegateEvents(
            ChatEvents.SelectModel(target)
        )
    }
}
