/*
 * Merges an updated feed from CommunityDataCenter into the three profile lists in turn. In the
 * posts list the feed only replaces an entry with the same feedId. In the liked and favorites
 * lists it replaces a match, or drops the match if its flag is now off, unless that list's tab is
 * selected. If the flag is on and no entry matches, the feed is put at the front.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

internal class FeedCacheUpdateCollector(
    private val viewModel: MyViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedFeedCacheEntry> {
    override suspend fun emit(value: CommunityDataCenter.ModifiedFeedCacheEntry) {
        Log.d(MyViewModel.TAG) { "update feed: ${value.feed.feedId}" }
        run {
            val allFeed = viewModel.model.feedListData.feeds.map {
                if (it.feedId == value.feed.feedId) {
                    value.feed
                } else {
                    it
                }
            }
            viewModel.model.feedListData = viewModel.model.feedListData.copy(feeds = allFeed)
        }
        run {
            val liked = value.feed.moment.interactionStatus.isLiked
            var isReplace = false
            val feeds = viewModel.model.likeFeedListData.feeds.mapNotNull<Feed, Feed> {
                if (it.feedId == value.feed.feedId) {
                    isReplace = true
                    // For example, unliking from the posts tab removes the entry here, while
                    // unliking on the like tab keeps it, now with isLiked false.
                    if (!liked && viewModel.model.secondaryTabIndex != MyViewModel.LIKE_TAB_INDEX) {
                        // 取消点赞且当前不在点赞Tab，则将该项删除
                        null
                    } else {
                        value.feed
                    }
                } else {
                    it
                }
            }
            // isReplace is set inside the mapNotNull lambda, so it is only meaningful after the
            // map has run; a newly liked feed that no entry matched goes to the front.
            val result = if (liked && !isReplace) {
                // 点赞 & 当前点赞tab中没有该老的键值则将该项加入列表
                listOf(value.feed) + feeds
            } else {
                feeds
            }
            viewModel.model.likeFeedListData =
                viewModel.model.likeFeedListData.copy(feeds = result)
        }

        run {
            val favorite = value.feed.moment.interactionStatus.isCollected
            var isReplace = false
            val feeds = viewModel.model.favoriteFeedListData.feeds.mapNotNull<Feed, Feed> {
                if (it.feedId == value.feed.feedId) {
                    isReplace = true
                    // Same rule as the liked list, using the collected flag and the favorite tab
                    // index.
                    if (!favorite && viewModel.model.secondaryTabIndex != MyViewModel.FAVORITE_TAB_INDEX) {
                        null
                    } else {
                        value.feed
                    }
                } else {
                    it
                }
            }
            val result = if (favorite && !isReplace) {
                listOf(value.feed) + feeds
            } else {
                feeds
            }
            viewModel.model.favoriteFeedListData =
                viewModel.model.favoriteFeedListData.copy(feeds = result)
        }
    }
}
