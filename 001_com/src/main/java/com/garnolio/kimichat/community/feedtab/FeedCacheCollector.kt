/*
 * Merges each updated feed from a flow into the matching entry of the view model's discovery feed
 * list. Only the like, comment and collect counts and the liked, disliked and collected flags come
 * from the incoming feed. Every other field of the existing entry is kept, and entries that do not
 * match pass through unchanged.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class FeedCacheCollector<T>(private val viewModel: CommunityViewModel) :
    FlowCollector<CommunityDataCenter.ModifiedFeedCacheEntry> {

    override suspend fun emit(value: CommunityDataCenter.ModifiedFeedCacheEntry) {
        Log.d("CommunityViewModel") { "update feed: " + value.feed.feedId }
        // Entries are matched by feedId. If several entries share that id, each one is updated. If
        // none matches, the list is rebuilt with the same entries.
        viewModel.model.discoveryFeeds =
            viewModel.model.discoveryFeeds.copy(feeds = viewModel.model.discoveryFeeds.feeds.map { feed ->
                if (feed.feedId == value.feed.feedId) {
                    feed.copy(
                        _moment = feed.moment.copy(
                            _stat = feed.moment.stat.copy(
                                likeNum = value.feed.moment.stat.likeNum,
                                commentNum = value.feed.moment.stat.commentNum,
                                collectNum = value.feed.moment.stat.collectNum
                            ),
                            _interactionStatus = feed.moment.interactionStatus.copy(
                                isLiked = value.feed.moment.interactionStatus.isLiked,
                                isDisliked = value.feed.moment.interactionStatus.isDisliked,
                                isCollected = value.feed.moment.interactionStatus.isCollected
                            )
                        )
                    )
                } else {
                    feed
                }
            })

    }
}
