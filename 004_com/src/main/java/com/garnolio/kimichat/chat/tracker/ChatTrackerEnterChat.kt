package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.track.Tracker

/**
 * Reports opening [chat]: from the history drawer when [isDrawer], else from the chat screen;
 * [enterChatDetailBy] is the way the user got there and [isCurrentPin] whether the chat is pinned.
 */
fun ChatTracker.enterChatDetail(
    chat: Chat,
    isDrawer: Boolean,
    enterChatDetailBy: String,
    isCurrentPin: Boolean,
) {
    // enter_from has only two values, so any entry that is not from the drawer is recorded as
    // chat_detail. is_pin is sent as a Boolean.
    Tracker(ChatTracker.EventName.ENTER_CHAT_DETAIL)
        .with("enter_from", if (isDrawer) "chat_history_page" else "chat_detail")
        .with("msh_conversation_id", chat.id)
        .with("enter_method", enterChatDetailBy)
        .with("is_pin", isCurrentPin)
        .track()
}
