/*
 * Sends a scroll-to-newest event, passing 2 to Newest while the message placeholder is enabled and
 * using Newest's default argument otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel

fun scrollToNewest(model: ChatModel, onEvent: (Event)  -> Unit) {
    if (model.messagePlaceholderState.enabled) {
        onEvent(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest(2)))
    } else  {
        onEvent(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest()))
    }
}
