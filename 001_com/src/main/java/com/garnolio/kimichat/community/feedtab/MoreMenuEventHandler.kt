/*
 * Fills the more menu's item list when the menu opens and empties it when it closes. For a comment
 * the menu holds a delete item. For a feed it holds dislike, report and block or unblock items.
 * Each item pairs a label and icon with a click action that works through the community view
 * model, such as deleting a comment, muting a feed and showing dislike reasons, recording a
 * complaint, or toggling a block on the author. All items live in the model's moreMenuDateList.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.blockUser
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_dislike
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_block
import kimi.shared.generated.resources.text_unblock
import kotlinx.coroutines.launch

fun handleMoreMenuEvent(event: CommunityEvents.MoreMenuEvent, viewModel: CommunityViewModel) {
    if (event.isShow) {
        // The list is cleared first so items from an earlier opening never pile up. For any other
        // menu type it stays empty.
        viewModel.model.moreMenuDateList.clear()
        when (val type = event.type) {
            is OtherProfileViewModel.MoreMenuType.DeleteComment -> {
                viewModel.model.moreMenuDateList.add(
                    OtherProfileViewModel.MoreMenuItem(
                        getStringResource(Res.string.delete), OtherProfileViewModel.MoreMenuItem.IconType.Delete
                    ) {
                        // The click only launches the deletion on the view model scope and returns
                        // at once.
                        viewModel.kimiViewModelScope.launch {
                            viewModel.deleteCommentFromMenu(type)
                        }
                    }
                )
            }

            is OtherProfileViewModel.MoreMenuType.ComplaintFeed -> {
                // A feed gets three items in a fixed order: dislike, report, then block or
                // unblock.
                viewModel.model.moreMenuDateList.add(
                    OtherProfileViewModel.MoreMenuItem(
                        getStringResource(Res.string.description_dislike), OtherProfileViewModel.MoreMenuItem.IconType.DisLike
                    ) {
                        // The mute and the dislike-reasons dialog run as two separate IO coroutines,
                        // so the dialog neither waits on the mute nor is stopped if the mute fails.
                        viewModel.kimiViewModelScope.launch(ioDispatcher) {
                            viewModel.muteComplainedFeed(type)
                        }
                        viewModel.kimiViewModelScope.launch(ioDispatcher) {
                            viewModel.showDislikeReasons(type)
                        }
                    }
                )
                viewModel.model.moreMenuDateList.add(
                    OtherProfileViewModel.MoreMenuItem(
                        getStringResource(Res.string.report), OtherProfileViewModel.MoreMenuItem.IconType.Warning
                    ) {
                        // Report sends no request here. It records the click and stores a
                        // moment-type Complaint with the feed's moment id and page context in
                        // complaintType.
                        CommunityTracker.searchFeedbackReportBtnClick(type.feed, type.page, type.pageArgs)
                        viewModel.model.complaintType = Complaint(
                            type.feed.moment.id,
                            Complaint.TYPE_MOMENT,
                            page = type.page,
                            pageArgs = type.pageArgs
                        )
                    }
                )
                // isBlock is captured when the menu is built, so the label and the requested
                // action reflect the block state at that moment. The action asks for the opposite
                // state, and the same captured value decides what the result callback does.
                val isBlock = type.feed.moment.author.relationStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED
                viewModel.model.moreMenuDateList.add(
                    OtherProfileViewModel.MoreMenuItem(
                        if (isBlock) getStringResource(Res.string.text_unblock) else getStringResource(Res.string.text_block),
                        OtherProfileViewModel.MoreMenuItem.IconType.Ban
                    ) {
                        // The target is the feed author's userId. For example, if the author is
                        // currently blocked, isBlock is true, the label reads unblock and the
                        // request passes false.
                        viewModel.blockUser(
                            viewModel.followService,
                            type.feed.moment.author.userBase.userId,
                            !isBlock

                        ) { isSuccess, _ ->
                            // After a successful block the author's feeds are dropped from the
                            // list; unblocking changes nothing here.
                            if (isSuccess && !isBlock) {
                                // The callback only records the userId in the model and changes no
                                // list inside this handler.
                                viewModel.model.pendingDeleteFeedUserId =
                                    type.feed.moment.author.userBase.userId
                            }
                        }
                    }
                )
            }

            else -> {}
        }
    } else {
        // Closing the menu discards all items along with their captured click actions.
        viewModel.model.moreMenuDateList.clear()
    }
}
