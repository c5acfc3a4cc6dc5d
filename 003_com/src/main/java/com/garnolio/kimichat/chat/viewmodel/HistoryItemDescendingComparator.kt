package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.HistoryChat
import kotlin.comparisons.compareValues

/** Orders history items with the most recently updated first. */
class HistoryItemDescendingComparator<T> : Comparator<HistoryChat.Item> {
  /**
   * Arguments are swapped in compareValues, giving descending order; a null updatedAt sorts last.
   */
  override fun compare(
    o1: HistoryChat.Item,
    o2: HistoryChat.Item
  ): Int = compareValues(o2.updatedAt, o1.updatedAt)
}
