/*
 * Handles the result of a comment-like request. It is shaped as a function of the response and an
 * error message, so an instance can be passed straight in as the callback. A non-null response
 * records the like for tracking together with the moment and the selected comment; otherwise a
 * toast is shown.
 */
package com.garnolio.kimichat.community.ui.common

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.operation_failed_and_retry

internal class CommentLikeResultHandler(
    private val uiState: MomentDetailUIState,
    private val comment: Comment,
    private val parent: Comment
) : (ListCommentsResponse?, String?) -> Unit {

    override fun invoke(result: ListCommentsResponse?, errorMsg: String?) {
        // Success depends only on a non-null response, and errorMsg is not read in this branch.
        if (result != null) {
            CommunityDetailTracker.commentLikeClick(
                uiState.model.momentState,
                comment,
                parent,
                uiState.model.selectedCommentState
            )
        } else {
            // A null errorMsg falls back to the generic retry string, so every failure still shows
            // a toast.
            showToast(errorMsg ?: getStringResource(Res.string.operation_failed_and_retry))
        }
    }
}
