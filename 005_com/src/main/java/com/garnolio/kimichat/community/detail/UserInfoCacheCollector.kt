/*
 * Receives modified user info entries from a flow and refreshes the detail screen's moment author
 * when an entry belongs to that author. Only userBase is replaced, so the author's relation status
 * and other fields stay as they were.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimichat.community.CommunityDataCenter
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCacheCollector(
    private val viewModel: CommunityMomentDetailViewModel
) :
    FlowCollector<CommunityDataCenter.ModifiedUserInfoCacheEntry> {
    override suspend fun emit(entry: CommunityDataCenter.ModifiedUserInfoCacheEntry) {
        // Entries for other users are ignored, and matching is by userId alone.
        if (viewModel.model.momentState.moment.author.userBase.userId == entry.userInfo.userBase.userId) {
            viewModel.model.momentState =
                viewModel.model.momentState.copy(
                    _moment = viewModel.model.momentState.moment.copy(
                        _author = viewModel.model.momentState.moment.author.copy(
                            _userBase = entry.userInfo.userBase
                        )
                    )
                )
        }
    }

}
