/*
 * Deletes the moment behind a more-menu event through the view model. The event's type must be
 * DeleteComment; any other type makes the cast throw a ClassCastException.
 */
package com.garnolio.kimichat.community.topic

import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

internal class DeleteMomentTask(
    private val viewModel: TopicFeedListViewModel, private val event: CommunityEvents.MoreMenuEvent
) {
    suspend fun execute() {
        viewModel.deleteUserMoment(
            momentId = (event.type as OtherProfileViewModel.MoreMenuType.DeleteComment).feed.moment.id
        )
    }
}
