/*
 * Builds the list of entries for a community feed card's "more" menu when a show event arrives,
 * and empties it on a hide event. The model's list is cleared and then filled according to the
 * menu type: one delete entry for a comment, or dislike, report and block/unblock entries for a
 * feed. Each entry's action runs only when tapped. Dislike starts two coroutines on the IO
 * dispatcher, report stores a complaint on the model, and block hands off to blockUser with a
 * callback. Any other menu type leaves the list empty.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.blockUser
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuItem
import com.garnolio.kimichat.community.track.CommunityTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.description_dislike
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_block
import kimi.shared.generated.resources.text_unblock
import kotlinx.coroutines.launch

internal suspend fun CommunityViewModel.onMoreMenuEvent(event: CommunityEvents.MoreMenuEvent) {
    if (event.isShow) {
        // Clearing first means a repeated show event rebuilds the menu instead of appending
        // duplicate entries to the previous ones.
        model.moreMenuDateList.clear()
        when (val type = event.type) {

            is OtherProfileViewModel.MoreMenuType.DeleteComment -> {
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.delete),
                        iconType = MoreMenuItem.IconType.Delete,
                        action = {
                            kimiViewModelScope.launch {
                                // The action itself is not suspending, so the suspend
                                // deleteComment call is launched in kimiViewModelScope, and the
                                // view model is passed along.
                                deleteComment(type, this@onMoreMenuEvent)
                            }
                        }
                    )
                )
            }

            is OtherProfileViewModel.MoreMenuType.ComplaintFeed -> {
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.description_dislike),
                        iconType = MoreMenuItem.IconType.DisLike,
                        action = {
                            kimiViewModelScope.launch(getIoDispatcher()) {
                                val feed = type.feed
                                // This mute coroutine and the reason-fetch coroutine below are
                                // launched side by side, so neither waits for the other and their
                                // completion order is not fixed.
                                muteService.mute(
                                    MuteRequest(
                                        mute_object_type = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                                        mute_object_id = feed.moment.id
                                    )
                                )
                                // The selection is reset only after the mute call has returned.
                                model.selectedUIState = null
                            }
                            kimiViewModelScope.launch(getIoDispatcher()) {
                                val feed = type.feed
                                // If the response has no data or an empty reason list,
                                // model.dislike is left as it was and no dialog is shown.
                                muteService.listMuteReasons(
                                    ListMuteReasonsRequest(
                                        mute_object_type = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT
                                    )
                                )
                                    .data
                                    ?.takeIf { it.reasons.isNotEmpty() }
                                    ?.let { response ->
                                        model.dislike = CommunityMomentDetailViewModel.DisLikeReasonState(
                                            showDialog = true,
                                            dislikeReasons = response.reasons,
                                            momentId = feed.moment.id,
                                            muteType = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                                            dislikeAction = {
                                                // Hide the feed unless it was already disliked
                                                if (!feed.moment.interactionStatus.isDisliked()) {
                                                    // This runs only when the dialog invokes
                                                    // dislikeAction, not when the menu entry is tapped,
                                                    // so the feed is queued for removal only after the
                                                    // user picks a reason.
                                                    model.pendingDeleteFeedId = feed.moment.id
                                                }
                                            }
                                        )
                                    }
                            }
                        }
                    )
                )
                // Tapping report first records a tracking event, then sets complaintType. It
                // carries the moment id, TYPE_MOMENT and the page context taken from the menu
                // type.
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.report),
                        iconType = MoreMenuItem.IconType.Warning,
                        action = {
                            CommunityTracker.searchFeedbackReportBtnClick(type.feed, type.page, type.pageArgs)
                            model.complaintType = Complaint(
                                id = type.feed.moment.id,
                                type = Complaint.TYPE_MOMENT,
                                page = type.page,
                                pageArgs = type.pageArgs
                            )
                        }
                    )
                )
                // True when the author is already blocked
                val isFollow =
                    type.feed.moment.author.relationStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED
                // For example, a blockStatus of BLOCK_STATUS_BLOCKED makes isFollow true, so the
                // entry reads as unblock and the action below passes blocked = false.
                val name = if (isFollow) getStringResource(Res.string.text_unblock) else getStringResource(Res.string.text_block)
                // The block entry always sends the opposite of the author's current block state,
                // as read when the menu was built. The callback receives isFollow and the menu
                // type so it can react to the result.
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = name,
                        iconType = MoreMenuItem.IconType.Ban,
                        action = {
                            blockUser(
                                viewModel = this@onMoreMenuEvent,
                                followService = followService,
                                authorId = type.feed.moment.author.userBase.userId,
                                blocked = !isFollow,
                                callback = blockUserCallback(isFollow, this@onMoreMenuEvent, type)
                            )
                        }
                    )
                )
            }

            else -> {
            }
        }
    } else {
        // A hide event only empties the list; any actions already launched from it keep running in
        // the view model scope.
        model.moreMenuDateList.clear()
    }
}
