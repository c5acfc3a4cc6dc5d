/*
 * Holds a search detail view's visibility, results, source message and target text, defaulting to
 * hidden and empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem

/**
 * Because items is a MutableList, copy() passes the same list instance to the new state.
 */
data class SearchDetailState(
    val show: Boolean = false,
    val items: MutableList<SearchResultBase> = mutableListOf(),
    val messageItem: MessageItem = MessageItem.Empty,
    val target: String = ""
)
