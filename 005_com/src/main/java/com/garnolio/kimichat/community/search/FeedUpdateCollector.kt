/*
 * Keeps the search model's moment lists in step with reported feed changes. For each modified
 * entry, emit checks searchMoments, whose items wrap a moment, and then recommendSearchMoments,
 * whose items are moments, matching on moment id. In each list only the last match is replaced, by
 * a copy taking counts and like, dislike and collect flags from the update. Both lists must allow
 * index assignment.
 */
package com.garnolio.kimichat.community.search

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

/** 搜索相关的帖子更新，例如点赞、收藏等 */
class FeedUpdateCollector(private val viewModel: CommunitySearchViewModel) :
    FlowCollector<CommunityDataCenter.ModifiedFeedCacheEntry> {

    override suspend fun emit(value: CommunityDataCenter.ModifiedFeedCacheEntry) {
        Log.d("CommunityViewModel") { "update feed: ${value.feed.feedId}" }
        // Matching uses the moment id, while the logs print the feed id.
        viewModel.model.searchMoments.let { items ->
            items.indexOfLast { it.moment.id == value.feed.moment.id }.let { feedPosition ->
                if (feedPosition < 0 || feedPosition >= items.size) {
                    Log.w("CommunityViewModel") { "update feed not found in search moments: ${value.feed.feedId}" }
                    // This leaves only the inner let, so the recommend list is still checked even
                    // when this list has no match.
                    return@let
                }
                // Only the three counts and three flags change. For example, an item with likeNum
                // 3 and isLiked false, updated by an entry with likeNum 4 and isLiked true,
                // becomes 4 and true. Its other fields stay as they were.
                items[feedPosition] =
                    items[feedPosition].copy(_moment = items[feedPosition].moment.copy(
                        _stat = items[feedPosition].moment.stat.copy(
                            likeNum = value.feed.moment.stat.likeNum,
                            commentNum = value.feed.moment.stat.commentNum,
                            collectNum = value.feed.moment.stat.collectNum
                        ), _interactionStatus = items[feedPosition].moment.interactionStatus.copy(
                            isLiked = value.feed.moment.interactionStatus.isLiked,
                            isDisliked = value.feed.moment.interactionStatus.isDisliked,
                            isCollected = value.feed.moment.interactionStatus.isCollected
                        )
                    ))
            }
        }
        // These items are moments themselves, so their id is compared directly.
        viewModel.model.recommendSearchMoments.let { items ->
            items.indexOfLast { it.id == value.feed.moment.id }.let { feedPosition ->
                if (feedPosition < 0 || feedPosition >= items.size) {
                    Log.w("CommunityViewModel") { "update feed not found in recommend search moments: ${value.feed.feedId}" }
                    return@let
                }
                // The copy here is one level shallower than in the wrapped list above, but it
                // carries over the same six values.
                items[feedPosition] = items[feedPosition].copy(
                    _stat = items[feedPosition].stat.copy(
                        likeNum = value.feed.moment.stat.likeNum,
                        commentNum = value.feed.moment.stat.commentNum,
                        collectNum = value.feed.moment.stat.collectNum
                    ), _interactionStatus = items[feedPosition].interactionStatus.copy(
                        isLiked = value.feed.moment.interactionStatus.isLiked,
                        isDisliked = value.feed.moment.interactionStatus.isDisliked,
                        isCollected = value.feed.moment.interactionStatus.isCollected
                    )
                )
            }
        }
    }
}
