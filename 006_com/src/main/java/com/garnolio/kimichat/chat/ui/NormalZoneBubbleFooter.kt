package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.message.BubbleFooter
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.LocalOnChatEvent

/**
 * Wraps BubbleFooter as a composable lambda bound to one zone of a message. The footer acts on
 * the whole message (the zone only says which part it sits under); its actions go to onEvent.
 */
internal fun NormalZoneBubbleFooter(
    messageItem: MessageItem,
    model: ChatModel,
    zone: Segment.Zone,
    onEvent: (Event) -> Unit
): @Composable () -> Unit = {
    CompositionLocalProvider(LocalOnChatEvent provides onEvent) {
        BubbleFooter(
            messageItem,
            model,
        )
    }
}
