package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem

internal fun LazyListScope.searchQuery(
    items: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit,
) = items(
    items = items,
    key = { it.searchId },
) {
    SearchQueryItem(item = it, onClick = onClick)
}
