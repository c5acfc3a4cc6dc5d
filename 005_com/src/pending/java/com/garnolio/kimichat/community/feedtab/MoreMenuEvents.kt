/*
 * Fills or clears the more-menu list held in the view model's inner model in response to a show or
 * hide event. On show, the list is rebuilt for the event's menu type. Each entry carries a label,
 * an icon and an action lambda that runs later, when the item is picked. A delete-comment type
 * yields one entry, and a complaint-feed type yields dislike, report and block or unblock entries.
 * Any other type leaves the list empty.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.blockUser
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuItem
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuType
import com.garnolio.kimichat.community.track.CommunityTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.description_dislike
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_block
import kimi.shared.generated.resources.text_unblock
import kotlinx.coroutines.launch

suspend fun handleMoreMenuEvent(model: CommunityViewModel, event: CommunityEvents.MoreMenuEvent) {
    if (event.isShow) {
        // Clearing first keeps entries from an earlier menu from mixing with the new ones.
        model.model.moreMenuDateList.clear()
        when (val type = event.type) {
            is MoreMenuType.DeleteComment -> {
                model.model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.delete),
                        iconType = MoreMenuItem.IconType.Delete,
                        action = {
                            model.kimiViewModelScope.launch {
                                // The deletion runs as its own coroutine in the view model scope,
                                // detached from this suspend call.
                                deleteCommentAction(type, model)
                            }
                        }
                    )
                )
            }

            is MoreMenuType.ComplaintFeed -> {
                model.model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.description_dislike),
                        iconType = MoreMenuItem.IconType.DisLike,
                        action = {
                            model.kimiViewModelScope.launch(getIoDispatcher()) {
                                // The two dislike coroutines are launched separately on the IO
                                // dispatcher, so nothing orders dislikeFeedAction against
                                // dislikeFeedSideEffect.
                                dislikeFeedAction(type, model)
                            }
                            model.kimiViewModelScope.launch(getIoDispatcher()) {
                               dislikeFeedSideEffect(type, model)
                            }

                        }
                    )
                )
                // The report action only tracks the click and stores a Complaint built from the
                // moment id, page and page args into complaintType.
                model.model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = getStringResource(Res.string.report),
                        iconType = MoreMenuItem.IconType.Warning,
                        action = {
                            // track
                            CommunityTracker.searchFeedbackReportBtnClick(
                                type.feed,
                                type.page,
                                type.pageArgs
                            )
                            // 上报
                            model.model.complaintType = Complaint(
                                recipientId = type.feed.moment.id,
                                reportType = Complaint.TYPE_MOMENT,
                                page = type.page,
                                pageArgs = type.pageArgs
                            )
                        }
                    )
                )
                // Read once when the menu is built; both the label and the toggle target
                // !isBlocked use this snapshot until the menu is shown again.
                val isBlocked =
                    type.feed.moment.author.relationStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED
                // Only a successful block, not an unblock, records the author's user id in
                // pendingDeleteFeedUserId; this callback ignores the message.
                model.model.moreMenuDateList.add(
                    MoreMenuItem(
                        text = if (isBlocked) {
                            getStringResource(Res.string.text_unblock)
                        } else {
                            getStringResource(Res.string.text_block)
                        },
                        iconType = MoreMenuItem.IconType.Ban,
                        action = {
                            blockUser(
                                model,
                                model.followService,
                                type.feed.moment.author.userBase.userId,
                                !isBlocked
                            ) { isSuccess, message ->
                                if (isSuccess && !isBlocked) {
                                    // 拉黑之后 需要在接口返回之后 删除数据
                                    model.model.pendingDeleteFeedUserId =
                                        type.feed.moment.author.userBase.userId
                                }
                            }
                        }
                    )
                )
            }

            else -> {}
        }
    } else {
        // A hide event empties the list whatever the type.
        model.model.moreMenuDateList.clear()
    }
}
