package com.garnolio.kimichat.community.detail

/**
 * Clears all three loading flags at once, including after a refresh that ended early.
 */
internal fun resetRefreshState(viewModel: CommunityMomentDetailViewModel) {
    viewModel.model.refreshing = false
    viewModel.model.loadingMoreComment = false
    viewModel.model.loadingMoreSimilarMoments = false
}
