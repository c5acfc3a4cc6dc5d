/*
 * Tracks a follow or unfollow on another user's profile, then sends the change to the community
 * API. Only a response without data shows its message as a toast.
 */
package com.garnolio.kimichat.community.profile.other

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import com.garnolio.kimichat.community.track.CommunityProfileTracker

internal class DealFollowStatusAction(
    private val action: KimiFollowAction,
    private val viewModel: OtherProfileViewModel
) {
    suspend fun run() {
        val scenes = "客态"
        // Any action other than Follow is tracked as a cancel.
        if (action == KimiFollowAction.Follow) {
            CommunityProfileTracker.personalHomePageFollow(scenes, authorUserId = viewModel.userId)
        } else {
            CommunityProfileTracker.personalHomePageFollowCancel(scenes, authorUserId = viewModel.userId)
        }
        val response = communityApiService.modifyFollow(viewModel.model.userInfo.userBase.userId, action)
        // A null response gives the user no feedback.
        response?.let {
            if (it.data == null) {
                it.message?.showToast()
            }
        }
    }
}
