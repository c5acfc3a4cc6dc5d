/*
 * Handles the delete entry of the more-menu on the user's own profile. It records the delete
 * click, then shows a confirmation dialog, and deletes the moment only when the right button is
 * pressed. The event's type must be MoreMenuType.DeleteComment, because both the tracking call and
 * the delete cast to it and would throw otherwise.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_moment_confirmed
import kotlinx.coroutines.launch

/**
 * 我的页面：删除作品菜单
 */
internal class DeleteMomentMenuAction(val model: MyViewModel, val event: CommunityEvents.MoreMenuEvent) {
    internal fun run() {
        val userId = AccountManager.getUserId()
        // A null feedState falls back to the scene "moment".
        val sceneType = event.feedState ?: "moment"
        CommunityProfileTracker.personalHomePageFeedbackDeleteClick(
            feedState = sceneType,
            authorUserId = userId,
            feed = (event.type as OtherProfileViewModel.MoreMenuType.DeleteComment).feed
        )
        // The tracking above runs before this dialog, so the click is recorded even if the user
        // then cancels.
        model.showDialog {
            title(getStringResource(Res.string.delete_moment_confirmed))
            leftButtonText(getStringResource(Res.string.cancel))
            rightButtonText(getStringResource(Res.string.delete))
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick {
                model.kimiViewModelScope.launch {
                    model.deleteUserMoment((event.type as OtherProfileViewModel.MoreMenuType.DeleteComment).feed.moment.id)
                }
            }
        }
    }
}
