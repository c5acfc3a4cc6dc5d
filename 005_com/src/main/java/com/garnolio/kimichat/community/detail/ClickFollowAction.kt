/*
 * Toggles whether the current user follows the author of the moment shown in the detail view
 * model. It sends the opposite of the current state to the community API. When the response
 * carries data, it writes the returned relation status into the moment state and records a
 * tracking event.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentAuthor
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import com.garnolio.kimichat.community.track.CommunityDetailTracker

suspend fun clickFollowAction(
    viewModel: CommunityMomentDetailViewModel,
    isFollowing: Boolean
): Unit? {
    val response =
        getCommunityApiService().modifyFollow(
            viewModel.model.momentState.moment.author.userBase.userId,
            if (isFollowing) {
                KimiFollowAction.UnFollow
            } else {
                KimiFollowAction.Follow
            }
        )
    // When the response or its data is null, this returns null and leaves the state untouched, so
    // the shown relation stays as it was; otherwise it returns Unit.
    return response?.data?.let {
        viewModel.model.momentState =
            viewModel.model.momentState.copy(
                _moment = viewModel.model.momentState.moment.copy(
                    _author = viewModel.model.momentState.moment.author.copy(
                        _relationStatus = it
                    )
                )
            )
        // Tracking runs after the state update, so the tracker gets the new relation status
        // together with the old isFollowing flag.
        CommunityDetailTracker.followClick(viewModel.model.momentState, isFollowing)
    }
}
