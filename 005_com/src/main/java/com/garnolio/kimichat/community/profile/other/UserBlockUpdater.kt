/*
 * Applies the result of a block or unblock request to the viewed user's profile; a failed result
 * changes nothing.
 */
package com.garnolio.kimichat.community.profile.other

import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimichat.community.CommunityDataCenter

private class UserBlockUpdater(val viewModel: OtherProfileViewModel, val isBlock: Boolean) {
    suspend fun run(success: Boolean) {
        if (success) {
            viewModel.model.userInfo = viewModel.model.userInfo.copy(
                _interactionStatus = viewModel.model.userInfo.interactionStatus.copy(
                    blockStatus = if (isBlock) BlockStatus.BLOCK_STATUS_BLOCKED else BlockStatus.BLOCK_STATUS_NOT_BLOCKED
                )
            )
            // The model is updated first, so the data center receives the new block status before
            // the refresh.
            CommunityDataCenter.updateUserInfo(viewModel.model.userInfo)
            viewModel.onRefresh()
        }
    }
}
