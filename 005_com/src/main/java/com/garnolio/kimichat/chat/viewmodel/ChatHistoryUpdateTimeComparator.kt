package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import java.util.Comparator

// Orders chats by update time, most recent first
class ChatHistoryUpdateTimeComparator : Comparator<Chat> {
    override fun compare(o1: Chat, o2: Chat): Int {
        // Arguments are swapped, so larger update times sort first.
        return compareValues(o2.updateTime, o1.updateTime)
    }
}
