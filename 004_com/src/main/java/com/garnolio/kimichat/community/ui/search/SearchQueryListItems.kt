package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem

internal fun LazyListScope.searchQuery(
    items: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit,
) = items(
    // Suggestions carry no id of their own and the same text may come twice, so rows are not
    // keyed.
    items = items,
) {
    SearchQueryItem(query = it, onClick = onClick)
}
