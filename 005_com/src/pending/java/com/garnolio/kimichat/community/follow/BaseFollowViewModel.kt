/*
 * Shared follow-toggle logic for view models: updateFollowStatus maps the user's current follow
 * status to the next one, and asks for confirmation in a dialog only when unfollowing.
 * updateUserInfo reports the expected state to block at once, tagged "fake", then starts the
 * follow or unfollow request in the view-model scope. When CommunityDataCenter invokes the
 * callback, the returned status is stored in CommunityDataCenter and passed to block again, tagged
 * "network".
 */
package com.garnolio.kimichat.community.follow

import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kimi.shared.generated.resources.question_suffix
import kotlinx.coroutines.launch

abstract class BaseFollowViewModel<Model : BaseModel> : BaseViewModel<Model>() {
    /**
     * Transitions: FOLLOWING becomes NOT_FOLLOWING and MUTUAL_FOLLOWING becomes FOLLOWED, both
     * after the dialog; NOT_FOLLOWING becomes FOLLOWING and FOLLOWED becomes MUTUAL_FOLLOWING. Any
     * other status does nothing and block is not called.
     */
    fun updateFollowStatus(
        userInfo: UserInfo,
        block: (userInfo: UserInfo, from: String) -> Unit = { _: UserInfo, _: String -> }
    ) {
        Log.i("FollowVM") { "updateFollowStatus: $userInfo" }
        val followStatus = userInfo.interactionStatus.followStatus

        when {
            followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING ||
                    followStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                // The unfollow runs only from the dialog's right button, so no update or request
                // happens until it is pressed.
                showUnFollowDialog(userInfo.userBase.name) {
                    updateUserInfo(
                        userInfo,
                        userInfo.copy(
                            interactionStatus = UserRelationStatus(
                                followStatus = if (followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING) {
                                    FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING
                                } else {
                                    FollowStatus.FOLLOW_STATUS_FOLLOWED
                                }
                            )
                        ),
                        block
                    )
                }
            }

            followStatus == FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING -> {
                updateUserInfo(
                    userInfo,
                    userInfo.copy(
                        interactionStatus = UserRelationStatus(
                            followStatus = FollowStatus.FOLLOW_STATUS_FOLLOWING
                        )
                    ),
                    block
                )
            }

            followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                updateUserInfo(
                    userInfo,
                    userInfo.copy(
                        interactionStatus = UserRelationStatus(
                            followStatus = FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                        )
                    ),
                    block
                )
            }
        }
    }

    private fun updateUserInfo(
        oldUser: UserInfo,
        userInfo: UserInfo,
        block: (userInfo: UserInfo, from: String) -> Unit
    ) {
        // update ui immediately
        block(userInfo, "fake")
        // The target status picks the action. FOLLOWING or MUTUAL_FOLLOWING sends Follow, and
        // anything else sends UnFollow. For example, a mutual follow that is unfollowed targets
        // FOLLOWED, which sends UnFollow.
        modifyFollowStatus(
            oldUser.userBase.userId,
            when (userInfo.interactionStatus.followStatus) {
                FollowStatus.FOLLOW_STATUS_FOLLOWING,
                FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                    KimiFollowAction.Follow
                }

                else -> {
                    KimiFollowAction.UnFollow
                }
            }
        ) { _, follow ->
            val newUserInfo = userInfo.copy(interactionStatus = UserRelationStatus(follow))
            // The success flag is ignored. The returned status replaces interactionStatus with a
            // new UserRelationStatus holding only that status, goes into the shared cache, and is
            // then reported to block.
            CommunityDataCenter.updateUserInfo(newUserInfo)
            block(newUserInfo, "network")
            // after response, update ui again

        }
    }

    private fun showUnFollowDialog(
        name: String = "",
        block: () -> Unit
    ) {
        this.showDialog {
            // The title joins the no-following text, the name between spaces, and the question
            // suffix. Only the right button is given block; no left-button handler is set here.
            this.title(getStringResource(Res.string.text_no_following) + " $name " + getStringResource(Res.string.question_suffix))
            this.leftButtonText(getStringResource(Res.string.text_continue_following))
            this.rightButtonText(getStringResource(Res.string.text_no_following))
            this.leftButtonColor(DialogColor.TextPrimary)
            this.rightButtonColor(DialogColor.TextError)
            this.onRightButtonClick(block)
        }
    }

    private fun modifyFollowStatus(
        userId: String,
        kimiFollowAction: KimiFollowAction,
        block: (success: Boolean, newFollowState: FollowStatus) -> Unit = { _, _ -> }
    ) {
        // The request runs in kimiViewModelScope on ioDispatcher, so this method returns before
        // any response arrives.
        kimiViewModelScope.launch(ioDispatcher) {
            // send the follow action and report the resulting state through block
            CommunityDataCenter.modifyFollowStatus(userId, kimiFollowAction, block)
        }
    }
}
