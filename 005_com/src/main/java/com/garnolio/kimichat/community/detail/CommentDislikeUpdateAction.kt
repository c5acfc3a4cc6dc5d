/*
 * Replaces the view model's whole comments state with a freshly received comments response,
 * logging at error level first.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.common.log.Log

internal fun commentDislikeUpdate(
    viewModel: CommunityMomentDetailViewModel,
    newComments: ListCommentsResponse
) {
    Log.e("CommunityMomentDetailViewModel") { "update comment dislike:" }
    viewModel.model.commentsState = newComments
}
