/*
 * Base view model that flips the follow relation with another user. updateFollowStatus maps the
 * current status to the next one, asking for confirmation through a dialog before any unfollow.
 * updateUserInfo then gives the expected UserInfo to the caller's callback, picks the Follow or
 * UnFollow action and launches the request on ioDispatcher. A status from the server is stored in
 * CommunityDataCenter and reported with "network". A missing status hands the old UserInfo back
 * instead.
 */
package com.garnolio.kimichat.community.follow

import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.FollowStatus.FOLLOW_STATUS_FOLLOWED
import com.garnolio.kimi.proto.moment.v1.FollowStatus.FOLLOW_STATUS_FOLLOWING
import com.garnolio.kimi.proto.moment.v1.FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
import com.garnolio.kimi.proto.moment.v1.FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.launch

abstract class BaseFollowViewModel<Model : BaseModel> : BaseViewModel<Model>() {

    fun updateFollowStatus(info: UserInfo, callback: (UserInfo, String) -> Unit = { _, _ -> }) {
        Log.i("FollowVM") { "updateFollowStatus: $info" }
        // Transitions are NOT_FOLLOWING to FOLLOWING, FOLLOWED to MUTUAL_FOLLOWING, FOLLOWING to
        // NOT_FOLLOWING and MUTUAL_FOLLOWING to FOLLOWED. Any other status falls into the empty
        // else branch, so no request is sent and the callback is never called.
        when (info.interactionStatus.followStatus) {
            FOLLOW_STATUS_MUTUAL_FOLLOWING,
            FOLLOW_STATUS_FOLLOWING -> {
                // Only the right button runs this block, so closing the dialog or choosing to keep
                // following leaves the state unchanged and calls no callback.
                showUnFollowDialog(info.userBase.name) {
                    updateUserInfo(
                        info,
                        info.copy(
                            _interactionStatus = UserRelationStatus(
                                if (info.interactionStatus.followStatus == FOLLOW_STATUS_FOLLOWING) {
                                    FOLLOW_STATUS_NOT_FOLLOWING
                                } else {
                                    FOLLOW_STATUS_FOLLOWED
                                }
                            )
                        ),
                        callback
                    )
                }
            }

            FOLLOW_STATUS_NOT_FOLLOWING -> {
                updateUserInfo(
                    info, info.copy(
                        _interactionStatus = UserRelationStatus(FOLLOW_STATUS_FOLLOWING)
                    ), callback
                )
            }

            FOLLOW_STATUS_FOLLOWED -> {
                updateUserInfo(
                    info, info.copy(
                        _interactionStatus = UserRelationStatus(FOLLOW_STATUS_MUTUAL_FOLLOWING)
                    ), callback
                )
            }

            else -> {

            }
        }
    }


    private fun updateUserInfo(
        oldInfo: UserInfo,
        newInfo: UserInfo,
        callback: (UserInfo, String) -> Unit
    ) {
        // Report the expected state right away, then the server's answer once the request returns
        callback(newInfo, "fake")
        // The action follows the target status: both states in which the current user follows map
        // to Follow. NOT_FOLLOWING and FOLLOWED map to UnFollow, so FOLLOWING to NOT_FOLLOWING
        // sends UnFollow.
        val action = when (newInfo.interactionStatus.followStatus) {
            FOLLOW_STATUS_MUTUAL_FOLLOWING -> KimiFollowAction.Follow
            FOLLOW_STATUS_FOLLOWING -> KimiFollowAction.Follow
            else -> KimiFollowAction.UnFollow
        }
        modifyFollowStatus(
            userId = oldInfo.userBase.userId, action = action
        ) { isFollow, followStatus ->
            // No status means the request failed, so the optimistic state is taken back. It is
            // sent as "fake" because callers track every "network" result as a done action.
            if (followStatus == null) {
                callback(oldInfo, "fake")
                return@modifyFollowStatus
            }
            // The server's status replaces the guessed one, so if MUTUAL_FOLLOWING comes back
            // where FOLLOWING was expected, the caller gets MUTUAL_FOLLOWING.
            val result = newInfo.copy(_interactionStatus = UserRelationStatus(followStatus = followStatus))
            // The shared cache is written only on this success path, never with the optimistic
            // value.
            CommunityDataCenter.updateUserInfo(result)
            callback(result, "network")
        }
    }


    private fun showUnFollowDialog(name: String = "", callback: () -> Unit) {
        showDialog {
            // The title joins resource strings with the name using single spaces, so the default
            // empty name leaves two spaces in a row.
            title(getStringResource(Res.string.text_no_following) + " " + name + " " + getStringResource(Res.string.question_suffix))
            leftButtonText(getStringResource(Res.string.text_continue_following))
            rightButtonText(getStringResource(Res.string.text_no_following))
            leftButtonColor(DialogColor.TextPrimary)
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick {
                callback()
            }
        }
    }

    private fun modifyFollowStatus(
        userId: String,
        action: KimiFollowAction,
        callback: (Boolean, FollowStatus?) -> Unit = { _, _ -> }
    ) {
        // Both the request and the callbacks it triggers run inside this coroutine on
        // ioDispatcher, and no switch to another dispatcher is made before callers are notified.
        kimiViewModelScope.launch(ioDispatcher) {
            modifyFollowStatusRequest(
                userId = userId, action = action, callback = callback
            )
        }
    }

    /**
     * Sends the follow change and reports the server's follow status. Without data in the
     * response a null status is reported, so the optimistic state given earlier is taken back.
     */
    private suspend fun modifyFollowStatusRequest(
        userId: String,
        action: KimiFollowAction,
        callback: (Boolean, FollowStatus?) -> Unit
    ) {
        // The safe call treats a null response and a response without data the same way, as a
        // failure.
        val status = getCommunityApiService().modifyFollow(userId, action)?.data
        if (status == null) {
            Log.i("FollowVM") { "modifyFollow failed: userId=$userId, action=$action" }
            callback(false, null)
            return
        }
        // The Boolean reflects the requested action, not the returned status, and updateUserInfo
        // ignores it.
        callback(action == KimiFollowAction.Follow, status.followStatus)
    }
}
