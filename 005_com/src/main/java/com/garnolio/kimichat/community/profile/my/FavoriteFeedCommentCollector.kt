/*
 * Applies comment changes from CommunityDataCenter to the favorites list: each entry goes with the
 * current favorite feeds to modifyFeedWithCommentChange, whose callback stores the changed list on
 * the view model's model.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteFeedCommentCollector(
    private val viewModel: MyViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {
    override suspend fun emit(value: CommunityDataCenter.ModifiedCommentCacheEntry) {
        modifyFeedWithCommentChange(viewModel.model.favoriteFeedListData.feeds, value) {
            viewModel.model.favoriteFeedListData = viewModel.model.favoriteFeedListData.copy(feeds = it)
        }
    }
}
