/*
 * Holds a search detail view's visibility, search items, message item and target; the defaults
 * give a hidden, empty view.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem

data class SearchDetailState(
    val show: Boolean = false,
    val items: List<SearchPlusItem> = mutableListOf(),
    val messageItem: MessageItem = MessageItem(),
    val target: String = ""
)
