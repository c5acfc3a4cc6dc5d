/*
 * Applies a changed cached comment to a feed list: the first feed whose hot comment shares the
 * entry's comment id gets a copied hot comment with the new like count and liked flag, and the new
 * list goes to block. Without a match, block is not called.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter

fun modifyFeedWithCommentChange(
    oldList: List<Feed>,
    entry: CommunityDataCenter.ModifiedCommentCacheEntry,
    block: (list: List<Feed>) -> Unit
) {
    val idx = oldList.indexOfFirst { it.moment.hotComment.id == entry.comment.id }
    if (idx != -1) {
        Log.d("CommunityViewModel") {
            "updatedComment: 需要更新"
        }
        // oldList stays unchanged; only the copy has the matched index replaced.
        val tmp = oldList.toMutableList()
        // create a copy of item
        val item = tmp[idx]
        val card = item.moment.hotComment.copy(
            likeNum = entry.comment.stat.likeNum,
            isLiked = entry.comment.interactionStatus.isLiked
        )
        val newItem = item.copy(_moment = item.moment.copy(_hotComment = card))
        tmp[idx] = newItem
        block(tmp)
    }
}
