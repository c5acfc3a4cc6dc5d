package com.garnolio.kimichat.chat.ui

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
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
        onEvent.invoke(ChatEvents.OpenKimiPlusDetail(messageItem.kimiPlusInfo()))
    }
}

/**
 * The Kimi Plus the message was answered by, built from the brief the message carries.
 */
internal fun MessageItem.kimiPlusInfo(): KimiPlus = data.kimiPlus.let { brief ->
    KimiPlus(
        id = brief.id,
        name = brief.name,
        avatarUrl = brief.avatarUrl,
        specialId = brief.specialId,
    )
}
