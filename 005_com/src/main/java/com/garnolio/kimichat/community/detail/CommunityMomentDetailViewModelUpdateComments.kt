/*
 * Flips the user's like on one comment after a vote request and rebuilds the comment list to
 * match. voteComment runs first; only a response with non-null data produces a new list, in which
 * a null parent means the comment is top-level and otherwise it is looked up among that parent's
 * subComments. Each changed comment is also written to CommunityDataCenter's cache, and the model
 * and event are then updated on the main dispatcher.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.voteComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommunityMomentDetailViewModel.updateCommentsInternal(selectedComment: Comment, comments: ListCommentsResponse, parent: Comment?, event: CommunityEvents.ActionLikeComment) {
    val response = voteComment(selectedComment)
    // When the vote response has no data, newComments stays null and the existing list is kept
    // unchanged.
    val newComments = if (response.data != null) {
        comments.copy(
            comments = comments.comments.map { parentComment ->
                if (parent == null) {
                    if (parentComment.id == selectedComment.id) {
                        val newStat = parentComment.interactionStatus.copy(isLiked = !parentComment.interactionStatus.isLiked)
                        // The count moves against the old like state: a liked comment with 5 likes
                        // becomes unliked with 4, and an unliked one with 5 becomes liked with 6.
                        val newComment = parentComment.copy(
                            _stat = parentComment.stat.copy(likeNum = parentComment.stat.likeNum + if (parentComment.interactionStatus.isLiked) -1 else +1),
                            _interactionStatus = newStat,
                        )
                        CommunityDataCenter.updateCommentCache(newComment) // 替换缓存
                        newComment
                    } else parentComment
                } else if (parentComment.id == parent.id) {
                    // Only the parent whose id matches is copied; its other subComments and all
                    // other parents keep their existing objects.
                    parentComment.copy(
                        subComments = parentComment.subComments.map { subComment ->
                            if (subComment.id == selectedComment.id) {
                                val newSubStat = subComment.interactionStatus.copy(isLiked = !subComment.interactionStatus.isLiked)
                                val newSubComment = subComment.copy(
                                    _stat = subComment.stat.copy(likeNum = subComment.stat.likeNum + if (subComment.interactionStatus.isLiked) -1 else +1),
                                    _interactionStatus = newSubStat,
                                )
                                CommunityDataCenter.updateCommentCache(newSubComment) // 替换缓存
                                newSubComment
                            } else subComment
                        },
                    )
                } else parentComment
            },
        )
    } else null
    withContext(Dispatchers.Main) {
        Log.e("CommunityMomentDetailViewModel") { "update comment updatainternal" }
        // On failure the original comments are stored again.
        model.commentsState = newComments ?: comments
        // The event gets null newComments on failure, together with the response message.
        event.after(newComments, response.message)
    }
}
