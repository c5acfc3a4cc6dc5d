package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.HistoryChat
import kotlin.comparisons.compareValues

/** Orders history items with the most recently updated first. */
class RefreshHistoryItemsUpdatedAtComparator<T> :
  Comparator<HistoryChat.Item> {
  override fun compare(
    o1: HistoryChat.Item,
    o2: HistoryChat.Item
  ): Int {
    // Swapping o2 and o1 reverses natural order, so larger updatedAt comes first; nulls sort last.
    return compareValues(o2.updatedAt, o1.updatedAt)
  }

}
