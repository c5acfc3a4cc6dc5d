/*
 * Deletes a comment on the server. On success it builds a new comment page and feed locally with
 * adjusted counts instead of refetching them. The new feed goes into the CommunityDataCenter cache
 * on the caller's dispatcher. Only the handoff to deleteCommentUiUpdate switches to the main
 * dispatcher, and that function applies the result or reports the failure.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.type.v1.MomentStat
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.deleteComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//删除评论并更新DataCenter缓存，再切到主线程更新Ui
suspend fun deleteCommentInternalAction(
    selectedComment: Comment,
    comments: ListCommentsResponse,
    moment: Feed,
    viewModel: CommunityMomentDetailViewModel
) {
    val response = deleteComment(selectedComment)

    // Any data other than true, including null, yields null, and the null later selects the
    // failure branch.
    val newComments: ListCommentsResponse? = if (response.data == true) {
        // A top-level comment takes its replies out of the count along with itself: with
        // commentNum 10 and replyNum 3, the page shows 6. The comment is marked deleted in place
        // rather than removed from the list.
        if (!selectedComment.hasRootComment) {
            comments.copy(
                _pageStat = comments.pageStat.copy(
                    commentNum = comments.pageStat.commentNum - selectedComment.stat.replyNum - 1
                ),
                comments = comments.comments.map {
                    if (it.id == selectedComment.id) {
                        it.copy(status = CommentStatus.COMMENT_STATUS_DELETED)
                    } else {
                        it
                    }
                }
            )
        } else {
            // A reply lowers the page count by one and its root's replyNum by one, and it is
            // marked deleted inside the root's subComments.
            comments.copy(
                _pageStat = comments.pageStat.copy(
                    commentNum = comments.pageStat.commentNum - 1
                ),
                comments = comments.comments.map {
                    if (it.id == selectedComment.rootComment.id) {
                        it.copy(
                            _stat = it.stat.copy(
                                replyNum = it.stat.replyNum - 1
                            ),
                            subComments = it.subComments.map { comment ->
                                if (comment.id == selectedComment.id) {
                                    comment.copy(status = CommentStatus.COMMENT_STATUS_DELETED)
                                } else {
                                    comment
                                }
                            },
                        )
                    } else {
                        it
                    }
                }
            )
        }
    } else {
        null
    }
    // The feed stat takes both likeNum and commentNum from the updated page stat, so likes are
    // also synced from the comment page.
    val newMoment = newComments?.let {
        moment.copy(
            _moment = moment.moment.copy(
                _stat = moment.moment.stat.copy(
                    likeNum = it.pageStat.likeNum,
                    commentNum = it.pageStat.commentNum
                )
            )
        ).apply {
            // The cache update happens before the switch to the main thread, so the cache changes
            // even before the UI shows the result.
            CommunityDataCenter.updateFeedCache(this)
        }
    }
    withContext(Dispatchers.Main) {
        deleteCommentUiUpdate(newComments, newMoment, viewModel, response)
    }
}
