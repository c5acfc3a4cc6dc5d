/*
 * Loads the next page of the following list when page is 0, and of the followers list for any
 * other page.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.community.follow.FollowViewModel

fun loadMoreFollowList(page: Int, viewModel: FollowViewModel){
    if (page == 0) {
        viewModel.loadMoreFollowingList()
    } else {
        viewModel.loadMoreFollowersList()
    }
}
