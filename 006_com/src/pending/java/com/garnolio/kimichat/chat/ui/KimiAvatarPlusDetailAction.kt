package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * Deferred form of the avatar click, opening the Kimi Plus detail for the message's kimiPlusInfo.
 */
class KimiAvatarPlusDetailAction(
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : Function0<Unit> {
    override fun invoke() {
        onEvent.invoke(ChatEvents.OpenKimiPlusDetail(messageItem.kimiPlusInfo))
    }
}
