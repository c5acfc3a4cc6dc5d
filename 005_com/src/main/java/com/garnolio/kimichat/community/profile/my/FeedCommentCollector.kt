/*
 * Applies comment changes from CommunityDataCenter to the user's posts list by passing each entry
 * and the current feeds to modifyFeedWithCommentChange, whose callback writes the new list back.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import kotlinx.coroutines.flow.FlowCollector

internal class FeedCommentCollector(
    private val viewModel: MyViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {
    override suspend fun emit(value: CommunityDataCenter.ModifiedCommentCacheEntry) {
        modifyFeedWithCommentChange(viewModel.model.feedListData.feeds, value) {
            viewModel.model.feedListData = viewModel.model.feedListData.copy(feeds = it)
        }
    }
}
