/*
 * Collects feed updates for another user's profile and swaps each changed feed into the view
 * model's list.
 */
package com.garnolio.kimichat.community.profile.other

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

private class UpdatedFeedCollector(val viewModel: OtherProfileViewModel) : FlowCollector<CommunityDataCenter.ModifiedFeedCacheEntry> {
    override suspend fun emit(data: CommunityDataCenter.ModifiedFeedCacheEntry) {
        Log.d(OtherProfileViewModel.TAG) {
            "update feed: ${data.feed.feedId}"
        }
        // Order is kept and every feed with the matching feedId is replaced; with no match, an
        // equal copy is still assigned.
        viewModel.model.userFeeds = viewModel.model.userFeeds.copy(feeds = viewModel.model.userFeeds.feeds.map { f->
            if (f.feedId == data.feed.feedId) {
                data.feed
            } else {
                f
            }
        })
    }
}
