package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Wraps the footer parameters so BubbleFooter can be passed as a composable lambda.
 */
private class NormalZoneFooterContent(
    private val messageItem: MessageItem,
    private val model: ChatModel,
    private val zone: Segment.Zone,
    private val onEvent: (Event) -> Unit,
) {
    @Composable
    operator fun invoke() {
        BubbleFooter(messageItem, model, zone, onEvent)
    }
}
