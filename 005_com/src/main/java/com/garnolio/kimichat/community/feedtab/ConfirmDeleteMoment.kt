/*
 * Logs the delete click, then shows a confirmation dialog; the moment is deleted only when the red
 * right button is pressed.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_moment_confirmed

import kotlinx.coroutines.launch

internal fun CommunityViewModel.confirmDeleteMoment(type: OtherProfileViewModel.MoreMenuType.DeleteComment) {
    // The feed state is always "moment", and the author id is the current account's user id, not
    // the feed's author.
    CommunityProfileTracker.personalHomePageFeedbackDeleteClick(
        feedState = "moment",
        authorUserId = AccountManager.getUserId(),
        feed = type.feed,
    )
    // The cancel button has no handler here, so dismissing it deletes nothing.
    showDialog {
        title(getStringResource(Res.string.delete_moment_confirmed))
        leftButtonText(getStringResource(Res.string.cancel))
        rightButtonText(getStringResource(Res.string.delete))
        rightButtonColor(DialogColor.TextError)
        onRightButtonClick {
            // The click callback cannot suspend, so the suspending delete is launched in the view
            // model's scope.
            kimiViewModelScope.launch { deleteCommentFromMenu(type) }
        }
    }
}
