/*
 * Requests the next page once the last visible row comes within three items of the loaded feed
 * count.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel

/**
 * 加载下一页
 */
internal suspend fun loadMoreWhenNearEnd(
    model: TopicFeedListViewModel.TopicFeedListModel,
    listState: LazyListState,
    onEvent: (Event) -> Unit,
) {
    if (model.topicFeeds.feedsList.isNotEmpty()) {
        // With no visible rows, Int.MIN_VALUE keeps the check false. Example: with 20 feeds, a
        // last visible index of 17 meets 17 and sends a load-more event, while 16 sends nothing.
        val lastIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
        if (lastIndex >= model.topicFeeds.feedsList.size - 3) {
            onEvent(CommunityEvents.LoadMoreFeedEvent())
        }
    }
}
