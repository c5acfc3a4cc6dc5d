/*
 * Orders ChatBuilder entries so the most recently updated comes first.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import kotlin.comparisons.compareValues

internal class ChatModelUpdateHistoryComparator<T> : Comparator<ChatBuilder> {
        override fun compare(o1: ChatBuilder, o2: ChatBuilder): Int {
            // Arguments are swapped, so the entry with the larger _updateTime sorts earlier.
            return compareValues(o2._updateTime, o1._updateTime)
        }
    }
