/*
 * Wraps the chat's message list with small lookups.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.chat.model.MessageItem

@Stable
data class ChatMessages(
    val list: List<MessageItem> = emptyList()
) {

    fun isOneSize():Boolean{
        return list.size == 1
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so check the list before calling.
     */
    fun getFirstMessage(): MessageItem {
        return list[0]
    }

    /**
     * Returns the first message whose id equals the given message's parentId, or null if there is
     * none.
     */
    fun getParentMessage(message: MessageItem): MessageItem? {
        return list.firstOrNull {
            it.data.id == message.data.parentId
        }
    }

}
