package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel

// Lays out the assistant area for a message and fills it with the message content.
@Composable
fun AssistantMessage(
    model: ChatModel,
    item: MessageItem,
) {
    // AssistantArea decides the surrounding layout; the trailing lambda supplies only the inner
    // content.
    AssistantArea(model, item) {
        // The lambda's argument comes from AssistantArea and is passed through unchanged.
        assistantMessageContent(item, model, it)
    }
}
