/*
 * Loads and keeps one user's published feeds, fed by the user-publish category for the userId
 * passed in, and handles the like, favorite, paging, menu, complaint and comment-vote events for
 * that list. Init starts the first page fetch and, in parallel, a collector that swaps in any feed
 * updated in CommunityDataCenter. doHandleEvents changes the state in SunRoofSubModel, which
 * provideModel exposes. firstInit flips only after the first fetch returns, success or not, so
 * showKimiSkeleton and showError depend on that order.
 */
package com.garnolio.kimichat.community.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.ComplaintObjectType
import com.garnolio.kimi.proto.moment.v1.ComplaintService
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequest
import com.garnolio.kimi.proto.moment.v1.FeedCategory
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.ListFeedsRequest
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.fastVoteComment
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunitySunRoofTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_dislike
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.go_to_feedback
import kimi.shared.generated.resources.submit_failed_and_retry

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SunRoofSubViewModel(val userId: String) :
    BaseViewModel<SunRoofSubViewModel.SunRoofSubModel>() {
    /**
     * The same instance is returned by provideModel, so every event handler and the UI share this
     * state.
     */
    val model = SunRoofSubModel()
    val feedService = FeedService()
    val muteService = MuteService()
    private val complaintService = ComplaintService()
    /**
     * Used only by fastVoteComment for quick likes on a feed's hot comment.
     */
    private val comentService = CommentService()

    init {
        kimiViewModelScope.launch {
            fetchFeedList()
            // Set after fetchFeedList returns whether it stored data or an error, which ends the
            // skeleton phase in showKimiSkeleton.
            model.firstInit = true
        }
        // 获取最新的Feed数据
        kimiViewModelScope.launch {
            // The collector runs for the life of kimiViewModelScope and only replaces feeds
            // already in the list with the same feedId, keeping their order; updates for feeds not
            // loaded here are dropped.
            CommunityDataCenter.feedsUpdates.collect { event ->
                Log.d("OtherProfileViewModel") { "update feed: ${event.feed.feedId}" }
                model.unreadFollowUserFeedList = model.unreadFollowUserFeedList.copy(
                    feeds = model.unreadFollowUserFeedList.feeds.map {
                        if (it.feedId == event.feed.feedId) {
                            event.feed
                        } else {
                            it
                        }
                    }
                )
            }
        }
    }

    private suspend fun fetchFeedList() {
        val request = ListFeedsRequest(
            feedCategory = FeedCategory.FEED_CATEGORY_USER_PUBLISH,
            userId = userId
        )
        // On success the whole response replaces the list, including its page token and last-page
        // flag; on failure only error is set and the old list stays.
        feedService.listFeeds(request).also { resp ->
            resp.data?.let {
                model.unreadFollowUserFeedList = it
            } ?: run {
                model.error = resp.errorResponse
            }
        }
    }

    override fun provideModel(): SunRoofSubModel {
        return model
    }

    /**
     * Event types that match no branch below are ignored after the base class has handled them.
     */
    override suspend fun doHandleEvents(event: Event) {
        super.doHandleEvents(event)
        when (event) {
            is CommunityEvents.ActionLikeMoment -> {
                // Tracking and the cache update run only when updateMomentLike returns a feed; the
                // branch reads the like flag on the incoming event's moment, so an already liked
                // moment is tracked as a cancel.
                updateMomentLike(event)?.let { feed ->
                    if (event.moment.moment.interactionStatus.isLiked) {
                        CommunitySunRoofTracker.followMomentLikeCancel(feed)
                    } else {
                        //根据事件，上报埋点
                        CommunitySunRoofTracker.followMomentLike(feed)
                    }
                    // Pushing the feed into CommunityDataCenter also reaches the feedsUpdates
                    // collector started in init, which writes it back into this list.
                    CommunityDataCenter.updateFeedCache(feed)
                }
            }

            is CommunityEvents.ActionFavoriteMoment -> {
                // Here the branch reads the collected flag on the feed returned by
                // updateMomentFavorite, not on the event.
                updateMomentFavorite(event)?.let { feed ->
                    if (feed.moment.interactionStatus.isCollected) {
                        CommunitySunRoofTracker.followMomentFavoriteCancel(feed)
                    } else {
                        //根据事件，上报埋点
                        CommunitySunRoofTracker.followMomentFavorite(feed)
                    }
                    CommunityDataCenter.updateFeedCache(feed)
                }
            }

            is CommunityEvents.LoadMoreFeedEvent -> {
                // The loading flag stops overlapping page requests, and isLastPage stops requests
                // once the server has said there is nothing more.
                if (!model.unreadFollowIsLoadingMore && !model.unreadFollowUserFeedList.isLastPage) {
                    model.unreadFollowIsLoadingMore = true
                    val request = ListFeedsRequest(
                        pageToken = model.unreadFollowUserFeedList.nextPageToken,
                        feedCategory = FeedCategory.FEED_CATEGORY_USER_PUBLISH,
                        userId = userId
                    )
                    // The request carries nextPageToken from the last stored page, so each
                    // successful call moves one page forward.
                    feedService.listFeeds(request).also { resp ->
                        resp.data?.let {
                            model.unreadFollowUserFeedList =
                                model.unreadFollowUserFeedList.copy(
                                    nextPageToken = it.nextPageToken,
                                    isLastPage = it.isLastPage,
                                    feeds = model.unreadFollowUserFeedList.feeds + it.feeds
                                )
                            model.unreadFollowIsLoadingMore = false
                            model.unreadFollowFeedsNoMoreContent = it.isLastPage
                        } ?: let { model.unreadFollowIsLoadingMore = false }
                    }
                }
            }

            is CommunityEvents.MoreMenuEvent -> {
                if (event.isShow) {
                    // Cleared before rebuilding so showing the menu again does not duplicate
                    // items; for any type other than ComplaintFeed the list stays empty.
                    model.moreMenuDateList.clear()
                    when (event.type) {
                        is OtherProfileViewModel.MoreMenuType.ComplaintFeed -> {
                            model.moreMenuDateList.add(
                                OtherProfileViewModel.MoreMenuItem(
                                    getStringResource(Res.string.description_dislike),
                                    OtherProfileViewModel.MoreMenuItem.IconType.DisLike
                                ) {
                                    // The click handler launches its own coroutine because the
                                    // item callback is not a suspend function.
                                    kimiViewModelScope.launch {
                                        event.type.feed.run {
                                            CommunitySunRoofTracker.followFeedbackUnlikeClick(
                                                this
                                            )
                                            withContext(ioDispatcher) {
                                                // Mutes the moment by its feedId; a success toast
                                                // shows the server's msg when it is not empty, or
                                                // the generic success text.
                                                muteService.mute(
                                                    MuteRequest(
                                                        MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                                                        this@run.feedId,
                                                        ""
                                                    )
                                                ).also { resp ->
                                                    resp.data?.let { data ->
                                                        showToast(if (data.msg.isNotEmpty()) data.msg else getStringResource(Res.string.feedback_success))
                                                    } ?: showToast(resp.message.ifEmpty {
                                                        // On failure the toast falls back from resp.message
                                                        // to errorResponse.message to the retry text, taking
                                                        // the first that is not empty.
                                                        resp.errorResponse.message.ifEmpty {
                                                            getStringResource(Res.string.submit_failed_and_retry)
                                                        }
                                                    })
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                            model.moreMenuDateList.add(
                                OtherProfileViewModel.MoreMenuItem(
                                    getStringResource(Res.string.go_to_feedback),
                                    OtherProfileViewModel.MoreMenuItem.IconType.Warning
                                ) {
                                    (event.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed.run {
                                        CommunitySunRoofTracker.followFeedbackReportClick(
                                            this
                                        )
                                    }
                                    model.complaint =
                                        Complaint(
                                            id = (event.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed.feedId,
                                            type = 1
                                        )
                                }
                            )
                        }

                        else -> {}
                    }
                } else {
                    model.moreMenuDateList.clear()
                }
            }

            is CommunityEvents.ShowHideComplaintEvent -> {
                // Replaces the stored complaint as a whole with the one carried by the event.
                model.complaint = event.complaint
            }

            is CommunityEvents.SunRoofEvent.RetryFollowFeedsEvent -> {
                // Clearing error first makes showError false while the retry runs; since firstInit
                // is already true after the first fetch, the skeleton stays hidden too.
                model.error = null
                fetchFeedList()
            }

            is CommunityEvents.ComplaintEvent -> {
                // The tracker receives the feed held in the stored complaint together with the
                // text the user entered.
                CommunitySunRoofTracker.followFeedbackReportSubmitClick(model.complaint.feed, event.text)
                withContext(ioDispatcher) {
                    // The request takes its object id and type from model.complaint, so a
                    // complaint must be stored by the menu or ShowHideComplaintEvent before this
                    // event arrives.
                    complaintService.createComplaint(
                        CreateComplaintRequest(
                            objectType = ComplaintObjectType.forNumber(model.complaint.type),
                            objectId = model.complaint.id,
                            reason = event.text
                        )
                    ).also { resp ->
                        resp.data?.also {
                            // The success toast always uses the generic text; unlike the mute
                            // path, no server message is shown.
                            showToast(getStringResource(Res.string.feedback_success))
                        } ?: let {
                            showToast(
                                resp.message.ifEmpty {
                                    resp.errorResponse.message.ifEmpty {
                                        // The same fallback order as the mute failure:
                                        // resp.message, then errorResponse.message, then the retry
                                        // text.
                                        getStringResource(Res.string.submit_failed_and_retry)
                                    }
                                }
                            )
                        }
                    }
                }
            }

            is CommunityEvents.ActionFastLikeComment -> {
                val currentFeed = event.feed
                val isLiked = event.commentCard.isLiked
                val commentCard = event.commentCard
                // The callback is handed to fastVoteComment, which decides when it runs; it
                // rebuilds the matching feed from event.feed rather than from the stored entry.
                val updateCallback = {
                    // 更新关注列表
                    model.unreadFollowUserFeedList =
                        model.unreadFollowUserFeedList.copy(
                            feeds = model.unreadFollowUserFeedList.feeds.map {
                                if (it.feedId == currentFeed.feedId) {
                                    // The hot comment's count moves against its old state, for
                                    // example likeNum 10 with isLiked true becomes 9 with isLiked
                                    // false, and 10 with false becomes 11 with true.
                                    currentFeed.copy(
                                        moment = currentFeed.moment.copy(
                                            hotComment = currentFeed.moment.hotComment.copy(
                                                likeNum = currentFeed.moment.hotComment.likeNum + if (isLiked) -1 else 1,
                                                isLiked = currentFeed.moment.hotComment.isLiked.not()
                                            )
                                        )
                                    )
                                } else {
                                    // Feeds with other ids are kept as they are.
                                    it
                                }
                            }
                        )
                }
                fastVoteComment(comentService, commentCard, updateCallback)
            }

            else -> {}
        }
    }

    /**
     * Holds the observable state read by the UI; each var is backed by KimiMutableState so writes
     * from the view model reach the screen.
     */
    class SunRoofSubModel : BaseModel() {
        /**
         * Stays false until the first fetch in init has returned.
         */
        var firstInit by KimiMutableState(false)
        /**
         * Set when the first fetch or a retry fails; cleared only by RetryFollowFeedsEvent.
         */
        var error: ErrorResponse? by KimiMutableState(null)

        //有更新的用户的feed列表,用当前这个VM的userId
        var unreadFollowUserFeedList by KimiMutableState(ListFeedsResponse())

        //unread 关注是否已经加载完毕
        var unreadFollowFeedsNoMoreContent by KimiMutableState(false)

        //unread show是否正在加载更多
        var unreadFollowIsLoadingMore by KimiMutableState(false)
        /**
         * Rebuilt on each MoreMenuEvent with isShow true and emptied when it is false.
         */
        val moreMenuDateList = kimiMutableStateListOf<OtherProfileViewModel.MoreMenuItem>()

        // 举报
        var complaint by KimiMutableState(Complaint())
        /**
         * True only before the first fetch returns, while the list is still empty and no error is
         * stored, for example at launch with a default ListFeedsResponse.
         */
        fun showKimiSkeleton(): Boolean {
            return firstInit.not() &&
                    unreadFollowUserFeedList.feedsList.isEmpty() &&
                    error == null
        }

        /**
         * An error stored after the first fetch returns shows the error state even when older
         * feeds are still in the list.
         */
        fun showError(): Boolean {
            return firstInit && error != null
        }
    }
}
