/*
 * Fetches recommended prompts for a finished assistant message and emits them through the service
 * as an OnRecommendPrompt event. It returns early when the chat has no id, when the message is
 * null or not from the assistant, or while the message is still generating.
 */
package com.garnolio.kimichat.chat.stream.plugin

import com.garnolio.kimi.proto.kimi.chat.v1.MessageStatus
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RecommendPromptResult
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.service.StreamEvent

internal suspend fun RecommendPromptPlugin.fetchRecommendPrompts(
    service: StreamServiceImpl,
    message: MessageItem?
) {
    if (service.chat.value.id.isEmpty()) {
        return
    }

    if (message?.isAssistant() != true) return

    if (message.data.status == MessageStatus.MESSAGE_STATUS_GENERATING) return

    val req = GetMessageRecommendPromptsRequest(
        _chatId = service.chat.value.id,
        messageId = message.data.id
    )
    // If the response has no data, the prompt list is empty, so an event is still emitted.
    val resp = chatService.getMessageRecommendPrompts(req).data?.prompts ?: emptyList()
    service.onEvent(StreamEvent.OnRecommendPrompt(RecommendPromptResult(
        chatId = service.chat.value.id,
        messageItemId = message.data.id,
        prompts = resp
    )))
}
