package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem

// Item content of the suggested query list: one SearchQueryItem per entry.
class SearchQueryListItemContent(
    private val items: List<SuggestSearchQueryResponseItem>,
    private val onClick: (SuggestSearchQueryResponseItem) -> Unit,
) {
    /**
     * Runs once per list index.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index comes from the lazy list and must stay within items; a list that shrinks
        // without updating the count would throw here.
        val item = items[index]
        // onClick receives the item itself, not its index. The handler therefore does not rely on
        // positions staying the same after the list changes.
        SearchQueryItem(item, onClick)
    }
}
