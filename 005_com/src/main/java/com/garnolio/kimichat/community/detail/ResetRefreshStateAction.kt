/*
 * Clears the refresh flag and both load-more flags together, unlike the single-flag resets.
 */
package com.garnolio.kimichat.community.detail

internal fun resetRefreshState(viewModel: CommunityMomentDetailViewModel) {
    viewModel.model.isRefreshing = false
    viewModel.model.isLoadingMoreComment = false
    viewModel.model.isLoadingMoreSimilarMoments = false
}
