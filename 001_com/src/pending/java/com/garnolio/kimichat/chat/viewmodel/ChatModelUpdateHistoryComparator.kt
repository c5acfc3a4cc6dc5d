package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlin.comparisons.compareValues

internal class ChatModelUpdateHistoryComparator<T> : Comparator<Chat.Builder> {
        override fun compare(o1: Chat.Builder, o2: Chat.Builder): Int {
            // Arguments are swapped so chats sort by update time descending, most recently updated
            // first.
            return compareValues(o2._updateTime, o1._updateTime)
        }
    }
