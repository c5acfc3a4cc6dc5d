package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.community.feedtab.CommunityViewModel

class FeedsAutoLoadEffect(
    private val listState: LazyListState,
    private val feeds: ListFeedsResponse,
    private val isRefreshing: Boolean,
    private val model: CommunityViewModel.CommunityModel,
    private val communityViewModel: CommunityViewModel
) {
    suspend fun run() {
        // An empty visible list yields Int.MIN_VALUE, which never passes the threshold check
        // below.
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE

        // Load more once the last visible item is within three of the end of the feed list
        if (lastVisibleIndex >= feeds.feeds.size - 3 && !isRefreshing && !model.isLoadingMore) {
            communityViewModel.refresh(append = true)
        }
    }
}
