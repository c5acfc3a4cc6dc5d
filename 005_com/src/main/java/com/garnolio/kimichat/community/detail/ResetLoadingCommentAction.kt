/*
 * Clears the flag that marks more comments as loading.
 */
package com.garnolio.kimichat.community.detail

internal fun resetLoadingComment(viewModel: CommunityMomentDetailViewModel) {
    viewModel.model.isLoadingMoreComment = false
}
