/*
 * Applies each comment-cache change from a flow to the view model's discovery feed list.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import kotlinx.coroutines.flow.FlowCollector

class CommentCacheCollector<T>(private val viewModel: CommunityViewModel) :
    FlowCollector<CommunityDataCenter.ModifiedCommentCacheEntry> {


    override suspend fun emit(value: CommunityDataCenter.ModifiedCommentCacheEntry) {
        val oldFeeds = viewModel.model.discoveryFeeds.feeds
        // The list returned by the callback replaces feeds through a copy of discoveryFeeds, so
        // the holder object is new rather than mutated in place.
        modifyFeedWithCommentChange(oldFeeds, value) { newFeeds ->
            viewModel.model.discoveryFeeds = viewModel.model.discoveryFeeds.copy(feeds = newFeeds)
        }
    }

}
