/*
 * Adds a comment-count header to a lazy list only when the state reports a positive comment
 * number; a count of zero or below adds no item.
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
    if (state.model.commentsState.pageStat.commentNum > 0) {
        // The key joins the moment's feed id with a fixed suffix, giving the header a stable
        // identity for each moment.
        item(
            key = "${model.momentState.feedId}-comment-list"
        ) {
            CommentNum(state)
        }
    }
}
