/*
 * Adds one row showing DisableCommentList. It is keyed by the feed id with a suffix, so it stays
 * distinct from sibling rows.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.lazy.LazyListScope
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel

fun LazyListScope.listItemDisableCommentList(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
) {
    item(
        key = model.momentState.feedId + "-disable-comment",
        content = {
            DisableCommentList()
        }
    )
}
