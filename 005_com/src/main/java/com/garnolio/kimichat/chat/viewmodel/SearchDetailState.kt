/*
 * Holds whether search details are shown, their items and a message item; by default it is hidden,
 * has no items, and uses MessageItem.Empty as the message.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem

data class SearchDetailState(
    val show: Boolean = false,
    val items: List<SearchPlusItem> = arrayListOf(),
    val messageItem: MessageItem = MessageItem.Empty
)
