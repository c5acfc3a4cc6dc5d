package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import java.util.Comparator

// Orders chat builders by update time, most recent first
class ChatBuilderUpdateTimeComparator : Comparator<ChatBuilder> {
    override fun compare(o1: ChatBuilder, o2: ChatBuilder): Int {
        // Swapped arguments give descending order by _updateTime.
        return compareValues(o2._updateTime, o1._updateTime)
    }
}
