/*
 * Builds a click handler that sends an OpenKimiPlusDetail event for the session's kimiPlus value,
 * running it inside singleClickAction when singleClickEnabled is true.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Opens the detail for the current session's Kimi Plus, read when clicked.
 */
fun showKimiPlusTitleClick(
    singleClickEnabled: Boolean,
    onChatEvent: (Event) -> Unit,
    model: ChatModel
): () -> Unit =
    {
        if (singleClickEnabled) {
            singleClickAction { onChatEvent(ChatEvents.OpenKimiPlusDetail(model.currentSession.kimiPlus)) }
        } else {
            // This is the same event as the wrapped branch, sent at once when singleClickEnabled
            // is false.
            onChatEvent(ChatEvents.OpenKimiPlusDetail(model.currentSession.kimiPlus))
        }
    }
