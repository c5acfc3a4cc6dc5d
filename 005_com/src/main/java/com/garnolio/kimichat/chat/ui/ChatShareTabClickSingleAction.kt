/*
 * Based on singleClick, it either runs ChatShareTabClickAction inside singleClickAction or sends
 * the same TopTabClick Kimi event directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

internal fun ChatShareTabClickSingleAction(
    singleClick: Boolean,
    onChatEvent: (Event) -> Unit
): () -> Unit = {
    if (singleClick) {
        singleClickAction { ChatShareTabClickAction(onChatEvent)() }
    } else {
        onChatEvent(ChatEvents.TopTabClick("Kimi"))
    }
}
