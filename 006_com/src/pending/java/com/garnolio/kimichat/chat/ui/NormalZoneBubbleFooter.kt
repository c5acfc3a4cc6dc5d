package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Wraps BubbleFooter as a composable lambda bound to one zone of a message.
 */
internal fun NormalZoneBubbleFooter(
    messageItem: MessageItem,
    model: ChatModel,
    zone: Segment.Zone,
    onEvent: (Event) -> Unit
): @Composable () -> Unit = {
    BubbleFooter(
        messageItem,
        model,
        zone,
        onEvent = onEvent
    )
}
