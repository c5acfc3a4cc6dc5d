/*
 * Opens the Kimi Plus detail for the message's assistant when its avatar is tapped. With
 * singleClick set, the same event goes through singleClickAction via KimiAvatarPlusDetailAction;
 * otherwise it is sent at once.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class KimiAvatarClick(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = KimiAvatarPlusDetailAction(onEvent, messageItem))
        } else {
            onEvent(ChatEvents.OpenKimiPlusDetail(messageItem.kimiPlusInfo()))
        }
    }
}
