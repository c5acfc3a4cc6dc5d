/*
 * Starts a new chat session. A blank id reports true at once; otherwise messages load, an optional
 * greeting is appended and the selected model is refreshed.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest

private fun ChatViewModel.onNewChatSession3(request: NewChatSessionRequest) {
    if (request.chatSession.id.isBlank()) {
        request.resultBlock.invoke(true)
        return
    }

    loadChatSessionMessages(createNew = true) { pull, throwable ->
        if (throwable) {
            request.resultBlock.invoke(pull)
            return@loadChatSessionMessages
        }

        // A greeting is appended only if it is the first one and has a non-empty greetingId.
        if (request.greetingMessages.isNotEmpty() && request.greetingMessages.first().greetingId.isNotEmpty()) {
            val newMessages: List<MessageItem> =
                currentStreamService.messages + request.greetingMessages.first()
            model.updateMessages(newMessages)
        }

        if (pull) {
            // Falls back to an empty model name when there are no messages.
            model.selectedModel = SelectChatModelManager.getSelectedModel(
                model.currentSession.id,
                currentStreamService.messages.lastOrNull()?.model ?: ""
            )
        }
        request.resultBlock.invoke(pull)
    }
}
