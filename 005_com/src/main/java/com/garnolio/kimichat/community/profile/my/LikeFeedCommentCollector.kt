/*
 * Applies comment changes from CommunityDataCenter to the liked list: each entry and the current
 * liked feeds go to modifyFeedWithCommentChange, whose callback writes the changed list back.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import kotlinx.coroutines.flow.FlowCollector

internal class LikeFeedCommentCollector(
    private val viewModel: MyViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {
    override suspend fun emit(value: CommunityDataCenter.ModifiedCommentCacheEntry) {
        modifyFeedWithCommentChange(viewModel.model.likeFeedListData.feeds, value) {
            viewModel.model.likeFeedListData = viewModel.model.likeFeedListData.copy(feeds = it)
        }
    }
}
