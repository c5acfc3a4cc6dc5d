/*
 * Patches a feed list after a cached comment changes. It finds the first feed whose moment's hot
 * comment has the modified comment's id, copies that feed with the new like count and liked flag,
 * and passes a new list to onUpdated, leaving the input list as it was.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter

fun modifyFeedWithCommentChange(
    feeds: List<Feed>,
    modifiedComments: CommunityDataCenter.ModifiedCommentCacheEntry,
    onUpdated: (List<Feed>) -> Unit
) {
    val targetFeedIndex = feeds.indexOfFirst {
        it.moment.hotComment.id == modifiedComments.comment.id
    }
    // When no hot comment matches, onUpdated is never called, so callers keep their current list.
    if (targetFeedIndex != -1) {
        Log.d("CommunityViewModel") { "updatedComment: 需要更新" }
        val newFeeds = feeds.toMutableList()
        val targetFeed = newFeeds[targetFeedIndex]
        newFeeds[targetFeedIndex] = targetFeed.copy(
            moment = targetFeed.moment.copy(
                hotComment = targetFeed.moment.hotComment.copy(
                    likeNum = modifiedComments.comment.stat.likeNum,
                    liked = modifiedComments.comment.interactionStatus.isLiked,
                )
            )
        )
        onUpdated(newFeeds)
    }
}
