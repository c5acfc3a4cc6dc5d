package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Opens the detail for the model's default Kimi Plus info, read when clicked.
 */
fun showKimiPlusTitleClick(
    singleClickEnabled: Boolean,
    onChatEvent: (ChatEvents) -> Unit,
    model: ChatModel
): () -> Unit =
    {
        if (singleClickEnabled) {
            singleClickAction { onChatEvent(ChatEvents.OpenKimiPlusDetail(model.defaultKimiPlusInfo)) }
        } else {
            onChatEvent(ChatEvents.OpenKimiPlusDetail(model.defaultKimiPlusInfo))
        }
    }
