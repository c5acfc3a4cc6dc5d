/*
 * Adds a single comment-count header item to the detail list, keyed by the moment's feedId, only
 * when the loaded page reports at least one comment.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.ui.detail.CommentNum
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState

fun LazyListScope.listItemCommentNumber(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // A commentNum of zero or below adds no header.
    if (uiState.model.commentsState.pageStat.commentNum > 0) {
        item(
            key = "${model.momentState.feedId}-comment-list"
        ){ CommentNum(uiState = uiState) }
    }
}
