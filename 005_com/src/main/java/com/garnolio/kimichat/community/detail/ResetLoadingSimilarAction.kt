/*
 * Clears the flag that marks more similar moments as loading.
 */
package com.garnolio.kimichat.community.detail

internal fun resetLoadingSimilar(viewModel: CommunityMomentDetailViewModel) {
    viewModel.model.isLoadingMoreSimilarMoments = false
}
