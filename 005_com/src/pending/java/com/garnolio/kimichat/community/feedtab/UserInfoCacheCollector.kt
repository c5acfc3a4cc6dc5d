/*
 * Flow collector that applies user-info changes to the discovery feeds by replacing the author's
 * userBase in a feed written by that user.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCacheCollector(
    private val viewModel: CommunityViewModel,
) : FlowCollector<CommunityDataCenter.ModifiedUserInfoCacheEntry> {
    override suspend fun emit(modifiedEntry: CommunityDataCenter.ModifiedUserInfoCacheEntry) {
        // find returns only the first feed whose author id matches, so only that one feed is
        // rewritten; further feeds by the same author keep the old userBase.
        val needUpdateFeed = viewModel.model.discoveryFeeds.feeds.find {
            it.moment.author.userBase.userId == modifiedEntry.userInfo.userBase.userId
        }
        // When no feed has a matching author, discoveryFeeds is left untouched.
        if (needUpdateFeed != null) {
            viewModel.model.discoveryFeeds = viewModel.model.discoveryFeeds.let {
                it.copy(
                    feeds = it.feeds.map {
                        if (it.feedId == needUpdateFeed.feedId) {
                            it.copy(
                                moment = it.moment.copy(author = it.moment.author.copy(userBase = modifiedEntry.userInfo.userBase))
                            )
                        } else {
                            it
                        }
                    }
                )
            }
        }
    }
}
