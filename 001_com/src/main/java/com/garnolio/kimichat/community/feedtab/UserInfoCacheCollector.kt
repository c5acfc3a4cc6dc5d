/*
 * Pushes updated user info from a flow into the view model's discovery feeds by replacing the
 * author's userBase on a feed that user wrote.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCacheCollector<T>(private val viewModel: CommunityViewModel) :
    FlowCollector<CommunityDataCenter.ModifiedUserInfoCacheEntry> {

    override suspend fun emit(value: CommunityDataCenter.ModifiedUserInfoCacheEntry) {
        // find returns only the first feed by this author, and only that feedId is rewritten, so
        // other feeds by the same author keep the old userBase. With no match, nothing changes.
        viewModel.model.discoveryFeeds.feeds.find {
            it.moment.author.userBase.userId == value.userInfo.userBase.userId
        }?.let { feed ->
            viewModel.model.discoveryFeeds =
                viewModel.model.discoveryFeeds.copy(feeds = viewModel.model.discoveryFeeds.feeds.map {
                    if (it.feedId == feed.feedId) {
                        it.copy(
                            _moment = it.moment.copy(
                                _author = it.moment.author.copy(
                                    _userBase = value.userInfo.userBase
                                )
                            )
                        )
                    } else {
                        it
                    }
                })
        }
    }
}
