/*
 * Ranks pinned history items ahead of unpinned ones.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.HistoryChat
import kotlin.comparisons.compareValues

/** Orders history items with pinned chats first. */
class RefreshHistoryItemsPinnedComparator<T> :
  Comparator<HistoryChat.Item> {
  override fun compare(
    o1: HistoryChat.Item,
    o2: HistoryChat.Item
  ): Int {
    // Arguments are swapped because false sorts before true, so pinned items come first.
    return compareValues(o2.isPinnedChat, o1.isPinnedChat)
  }

}
