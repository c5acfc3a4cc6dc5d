/*
 * Flow collector for comment-cache changes. Each entry is applied to the discovery feed list
 * through modifyFeedWithCommentChange, whose callback stores the resulting list in a copy of
 * discoveryFeeds.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class CommentCacheCollector(
    private val viewModel: CommunityViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {
    override suspend fun emit(modifiedCommentCache: CommunityDataCenter.ModifiedCommentCacheEntry) {
        viewModel.model.discoveryFeeds.feeds.modifyFeedWithCommentChange(
            modifiedCommentCache
        ) {
            viewModel.model.discoveryFeeds = viewModel.model.discoveryFeeds.copy(
                feeds = it
            )
        }
    }
}
