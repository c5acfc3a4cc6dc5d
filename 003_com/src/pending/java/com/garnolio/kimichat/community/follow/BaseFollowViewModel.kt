/*
 * Changes the follow relation with another user for view models built on this base.
 * updateFollowStatus picks the next state from the current one, and asks for confirmation in a
 * dialog before any unfollow. updateUserInfo reports that state to the caller at once as "fake",
 * then sends the matching follow or unfollow request on ioDispatcher. When the request ends, it
 * reports either the old state again on failure, or the server's state as "network", which it also
 * stores in CommunityDataCenter. So onUpdated can run twice for one action, the second time from
 * the coroutine.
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
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

internal abstract class BaseFollowViewModel<Model : BaseModel> : BaseViewModel<Model>() {

    fun updateFollowStatus(
        userInfo: UserInfo,
        onUpdated: (UserInfo, fakeOrNetwork: String) -> Unit = { _, _ -> }
    ) {
        Log.i("FollowVM") { "updateFollowStatus: $userInfo" }
        // The states map as mutual to followed and following to not following (both after the
        // dialog), not following to following, and followed to mutual. Any other status does
        // nothing and never calls onUpdated.
        when (userInfo.interactionStatus.followStatus) {
            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING,
            FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
                // The unfollow runs only from the dialog's right-button handler, so nothing is
                // sent or reported until that button is tapped.
                showUnFollowDialog(userInfo.userBase.name) {
                    updateUserInfo(
                        userInfo,
                        userInfo.copy(
                            interactionStatus = UserRelationStatus(
                                if (userInfo.interactionStatus.followStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING)
                                    FollowStatus.FOLLOW_STATUS_FOLLOWED
                                else
                                    FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING
                            )
                        ),
                        onUpdated
                    )
                }
            }

            FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING -> {
                updateUserInfo(
                    userInfo,
                    userInfo.copy(
                        interactionStatus = UserRelationStatus(
                            FollowStatus.FOLLOW_STATUS_FOLLOWING
                        )
                    ),
                    onUpdated
                )
            }

            FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                // 当前他关注了我，我还没关注他
                updateUserInfo(
                    userInfo,
                    userInfo.copy(
                        interactionStatus = UserRelationStatus(
                            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                        )
                    ),
                    onUpdated
                )
            }

            else -> {}
        }
    }

    /**
     * The new state is shown first, and then the server is asked to match it.
     */
    private fun updateUserInfo(
        oldUserInfo: UserInfo,
        newUserInfo: UserInfo,
        onUpdated: (UserInfo, fakeOrNetwork: String) -> Unit,
    ) {
        onUpdated.invoke(newUserInfo, "fake")
        modifyFollowStatus(
            oldUserInfo.userBase.userId,
            when (newUserInfo.interactionStatus.followStatus) {
                FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING,
                FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
                    // 关注
                    KimiFollowAction.Follow
                }
                else -> {
                    // 取消关注
                    KimiFollowAction.UnFollow
                }
            }
        ) { success, followStatus ->
            // A failed request takes the optimistic state back. It is sent as "fake" because
            // callers track every "network" result as a done action.
            if (!success) {
                onUpdated(oldUserInfo, "fake")
                return@modifyFollowStatus
            }
            // The server's followStatus replaces the predicted one, so the server's answer wins if
            // it differs.
            val userInfo = newUserInfo.copy(
                interactionStatus = UserRelationStatus(followStatus = followStatus)
            )
            // The shared store is updated only after a successful reply, never with the optimistic
            // state.
            CommunityDataCenter.updateUserInfo(userInfo)
            onUpdated(userInfo, "network")
        }
    }

    private fun showUnFollowDialog(name: String = "", onRightClick: () -> Unit) {
        showDialog {
            // The title joins the no-following text, the name and the question suffix with spaces,
            // so the default empty name leaves two spaces in a row.
            title("${getStringResource(Res.string.text_no_following)} $name ${getStringResource(
                Res.string.question_suffix)}")
            leftButtonText(getStringResource(Res.string.text_continue_following))
            rightButtonText(getStringResource(Res.string.text_no_following))
            leftButtonColor(DialogColor.TextPrimary)
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick { onRightClick.invoke() }
        }
    }

    private fun modifyFollowStatus(
        originId: String,
        action: KimiFollowAction,
        onResult: (Boolean, followStatus: FollowStatus) -> Unit = { _, _ -> },
    ) {
        // Because the request runs in kimiViewModelScope, onResult is called later from this
        // coroutine and not before modifyFollowStatus returns.
        kimiViewModelScope.launch(ioDispatcher) {
            val data = try {
                communityApiService.modifyFollow(originId, action).data
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.i("FollowVM") { "modifyFollow failed: $e" }
                null
            }
            // A null data field and any other exception both count as failure. updateUserInfo
            // ignores the status passed with false.
            if (data != null) {
                onResult.invoke(true, data.followStatus)
            } else {
                onResult.invoke(false, FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING)
            }
        }
    }
}
