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
 * Wraps the footer parameters so BubbleFooter can be passed as a composable lambda. The footer
 * acts on the whole message (the zone only says which part it sits under); its actions go to
 * onEvent.
 */
private class NormalZoneFooterContent(
    private val messageItem: MessageItem,
    private val model: ChatModel,
    private val zone: Segment.Zone,
    private val onEvent: (Event) -> Unit,
) {
    @Composable
    operator fun invoke() {
        CompositionLocalProvider(LocalOnChatEvent provides onEvent) {
            BubbleFooter(messageItem, model)
        }
    }
}
