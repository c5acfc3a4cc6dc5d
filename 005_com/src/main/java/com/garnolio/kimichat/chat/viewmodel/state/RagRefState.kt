/*
 * Holds a reference view's visibility, owning message, starting page index, current reference and
 * full reference list, defaulting to hidden, page zero and empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RefItem

data class RagRefState(
    val show: Boolean = false,
    val messageItem: MessageItem = MessageItem.Empty,
    val initialPageIndex: Int = 0,
    val currentRef: RefItem = RefItem(),
    val refs: List<RefItem> = emptyList()
)
