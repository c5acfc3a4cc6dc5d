/*
 * Picks the list to extend from a tab index: 0 loads more following, any other value loads more
 * followers.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.community.follow.FollowViewModel

internal suspend fun FollowLoadMore(
    page: Int,
    viewModel: FollowViewModel
) {
    if (page == 0) {
        viewModel.loadMoreFollowingList()
    } else {
        viewModel.loadMoreFollowersList()
    }
}
