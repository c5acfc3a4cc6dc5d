/*
 * Adds the comment-count row to the detail list, but only when the count is above zero.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.ui.detail.CommentNum
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

fun LazyListScope.listItemCommentNumber(
    state: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
) {
    // A zero or negative count adds no item at all.
    if (state.model.commentsState.pageStat.commentNum <= 0) {
        return
    }
    // The feed id plus a suffix keeps this key distinct from the other rows for the same feed.
    item(
        key = model.momentState.feedId + "-comment-list",
        content = {
            CommentNum(state)
        }
    )
}
