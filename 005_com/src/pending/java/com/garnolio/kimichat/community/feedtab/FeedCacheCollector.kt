/*
 * Flow collector that mirrors feed-cache changes into the discovery feed list. Each emitted entry
 * replaces discoveryFeeds with a copy in which the feed with the entry's feedId takes the like,
 * comment and collect counts and the liked, disliked and collected flags from the entry. All other
 * fields of that feed, and every non-matching feed, stay as they were.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class FeedCacheCollector(
    private val viewModel: CommunityViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedFeedCacheEntry> {
    override suspend fun emit(modifiedEntry: CommunityDataCenter.ModifiedFeedCacheEntry) {
        Log.d("CommunityViewModel") { "update feed: ${modifiedEntry.feed.feedId}" }
        viewModel.model.discoveryFeeds = viewModel.model.discoveryFeeds.let {
            it.copy(
                feeds = it.feeds.map {
                    // Matching is by feedId; if no feed matches, the list is rebuilt with
                    // identical items.
                    if (it.feedId == modifiedEntry.feed.feedId) {
                        it.copy(
                            moment = it.moment.copy(
                                stat = it.moment.stat.copy(
                                    likeNum = modifiedEntry.feed.moment.stat.likeNum,
                                    commentNum = modifiedEntry.feed.moment.stat.commentNum,
                                    collectNum = modifiedEntry.feed.moment.stat.collectNum,
                                ),
                                interactionStatus = it.moment.interactionStatus.copy(
                                    isLiked = modifiedEntry.feed.moment.interactionStatus.isLiked,
                                    isDisliked = modifiedEntry.feed.moment.interactionStatus.isDisliked,
                                    isCollected = modifiedEntry.feed.moment.interactionStatus.isCollected
                                ),
                            ),
                        )
                    } else {
                        it
                    }
                }
            )
        }
    }
}
