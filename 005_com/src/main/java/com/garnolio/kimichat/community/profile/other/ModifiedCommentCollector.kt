/*
 * Keeps another user's profile feeds in step with comment changes: each emitted entry goes, with
 * the current feeds, to modifyFeedWithCommentChange, and the list it hands back replaces
 * userFeeds.
 */
package com.garnolio.kimichat.community.profile.other

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import kotlinx.coroutines.flow.FlowCollector

private class ModifiedCommentCollector(val viewModel: OtherProfileViewModel) : FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {
    override suspend fun emit(value: CommunityDataCenter.ModifiedCommentCacheEntry) {
        modifyFeedWithCommentChange(viewModel.model.userFeeds.feeds, value) {
            viewModel.model.userFeeds = viewModel.model.userFeeds.copy(feeds = it)
        }
    }
}
