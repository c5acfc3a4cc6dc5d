/*
 * Keeps the published feed list of the user with the given userId. It loads the first page when it
 * is built and pages further on request. It swaps in any feed that
 * CommunityDataCenter.feedsUpdates emits with a matching feedId. It handles community events for
 * likes, favorites, the more menu, complaints, retry and hot comment fast likes. All screen state
 * sits in one SunRoofSubModel, built from KimiMutableState fields and a state list. Event handlers
 * change that state, and network calls go through the four service objects.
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
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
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

/**
 * userId is passed as _userId in every listFeeds request, both for the first page and for more
 * pages.
 */
class SunRoofSubViewModel(val userId: String) : BaseViewModel<SunRoofSubViewModel.SunRoofSubModel>() {

    /**
     * This single instance is handed out by provideModel, so the handlers below and the screen
     * share the same state.
     */
    val model = SunRoofSubModel()

    val feedService = FeedService()
    val muteService = MuteService()
    private val complaintService = ComplaintService()
    private val comentService = CommentService()

    /**
     * Holds observable screen state: load flags, the last error, the accumulated feed response,
     * the more menu items and the pending complaint target.
     */
    class SunRoofSubModel : BaseModel() {
        var firstInit by KimiMutableState(false)
        var error by KimiMutableState<ErrorResponse?>(null)
        var unreadFollowUserFeedList by KimiMutableState(ListFeedsResponse())
        var unreadFollowFeedsNoMoreContent by KimiMutableState(false)
        var unreadFollowIsLoadingMore by KimiMutableState(false)
        val moreMenuDateList = kimiMutableStateListOf<OtherProfileViewModel.MoreMenuItem>()
        // The complaint target is set by the Warning menu item or ShowHideComplaintEvent, and
        // ComplaintEvent reads it when submitting.
        var complaint by KimiMutableState(Complaint())

        // The skeleton shows only before the first fetch completes, while the list is empty and no
        // error is set. After a failed first fetch, firstInit is true and error is non-null, so
        // showError wins and the skeleton stays hidden.
        fun showKimiSkeleton() = !firstInit && unreadFollowUserFeedList.feedsList.isEmpty() && error == null
        fun showError() = firstInit && error != null
    }

    init {
        // firstInit is set once fetchFeedList returns, whether it succeeded or not, so the
        // skeleton/error logic can switch over.
        kimiViewModelScope.launch {
            fetchFeedList()
            model.firstInit = true
        }

        kimiViewModelScope.launch {
            // The collector runs for the scope's lifetime. Each update replaces only a feed with
            // the same feedId, and updates for feeds not in the list change nothing.
            CommunityDataCenter.feedsUpdates.collect {
                Log.d(OtherProfileViewModel.TAG) { "update feed: ${it.feed.feedId}" }
                model.unreadFollowUserFeedList = model.unreadFollowUserFeedList.copy(
                    feeds = model.unreadFollowUserFeedList.feeds.map { feed ->
                        if (feed.feedId == it.feed.feedId) it.feed else feed
                    }
                )
            }
        }
    }


    /**
     * On success this replaces the whole response, dropping any pages appended by
     * LoadMoreFeedEvent. On failure it stores errorResponse and leaves the list untouched. Both
     * init and retry call it.
     */
    private suspend fun fetchFeedList() {
        val response = feedService.listFeeds(
            ListFeedsRequest(_userId = userId, category = FeedCategory.FEED_CATEGORY_USER_PUBLISH)
        )
        val data = response.data
        if (data != null) {
            model.unreadFollowUserFeedList = data
        } else {
            model.error = response.errorResponse
        }
    }

    override fun provideModel(): SunRoofSubModel {
        return model
    }

    override fun registerAllEvents() {
        register<CommunityEvents.ActionLikeMoment> {
            val momentCard = it.moment
            val feed = updateMomentLike(it)
            val isLiked = momentCard.moment.interactionStatus.isLiked
            if (feed != null) {
                if (isLiked) {
                    CommunitySunRoofTracker.followMomentLikeCancel(feed)
                } else {
                    CommunitySunRoofTracker.followMomentLike(feed)
                }
                CommunityDataCenter.updateFeedCache(feed)
            }
        }
        register<CommunityEvents.ActionFavoriteMoment> {
            val feed = updateMomentFavorite(it)
            if (feed != null) {
                if (feed.moment.interactionStatus.isCollected) {
                    CommunitySunRoofTracker.followMomentFavoriteCancel(feed)
                } else {
                    CommunitySunRoofTracker.followMomentFavorite(feed)
                }
                CommunityDataCenter.updateFeedCache(feed)
            }
        }
        register<CommunityEvents.LoadMoreFeedEvent> {
            // This guard stops overlapping page requests and any request after the server reported
            // the last page.
            if (model.unreadFollowIsLoadingMore || model.unreadFollowUserFeedList.isLastPage) {
                return@register
            }
            model.unreadFollowIsLoadingMore = true
            // The next page is asked for with the token held in the current response.
            val response = feedService.listFeeds(
                ListFeedsRequest(pageToken = model.unreadFollowUserFeedList.nextPageToken, category = FeedCategory.FEED_CATEGORY_USER_PUBLISH, _userId = userId)
            ).data
            if (response != null) {
                // The new page is appended without removing duplicates. For example, 20 existing
                // feeds plus a page of 20 gives 40, and the token and last-page flag are replaced.
                model.unreadFollowUserFeedList = model.unreadFollowUserFeedList.copy(
                    nextPageToken = response.nextPageToken,
                    isLastPage = response.isLastPage,
                    feeds = model.unreadFollowUserFeedList.feeds + response.feeds
                )
                model.unreadFollowIsLoadingMore = false
                model.unreadFollowFeedsNoMoreContent = response.isLastPage
            } else {
                // A failed page only clears the loading flag; error is not set, so a later
                // LoadMoreFeedEvent simply tries the same token again.
                model.unreadFollowIsLoadingMore = false
            }
        }

        register<CommunityEvents.MoreMenuEvent> {
            if (it.isShow) {
                // The list is cleared on every show, so items from an earlier opening do not pile
                // up.
                model.moreMenuDateList.clear()
                // Only the ComplaintFeed type gets items; any other type leaves the menu empty.
                if (it.type is OtherProfileViewModel.MoreMenuType.ComplaintFeed) {
                    model.moreMenuDateList.add(
                        OtherProfileViewModel.MoreMenuItem(
                            getStringResource(Res.string.description_dislike),
                            OtherProfileViewModel.MoreMenuItem.IconType.DisLike
                        ) {
                            // The click runs in a new coroutine. The tracker call runs before the
                            // switch, and the mute request and toast run on ioDispatcher.
                            kimiViewModelScope.launch {
                                CommunitySunRoofTracker.followFeedbackUnlikeClick(it.type.feed)
                                withContext(ioDispatcher) {
                                    // Mutes the clicked feed's moment by its feedId, using the
                                    // moment object type.
                                    val response = muteService.mute(
                                        MuteRequest(
                                            MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                                            it.type.feed.feedId,
                                            ""
                                        )
                                    )
                                    if (response.data != null) {
                                        // Prefers the server's success message and falls back to
                                        // the generic success string when it is empty.
                                        showToast(response.data.msg.ifEmpty {
                                            getStringResource(Res.string.feedback_success)
                                        })

                                    } else {
                                        // The error text falls back in order: the response
                                        // message, then the error response message, then the
                                        // generic retry string.
                                        showToast(response.message.ifEmpty {
                                            response.errorResponse.message.ifEmpty {
                                                getStringResource(Res.string.submit_failed_and_retry)
                                            }
                                        })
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
                            CommunitySunRoofTracker.followFeedbackReportClick(
                                it.type.feed
                            )
                            // Stores the feed id with TYPE_MOMENT, so a following ComplaintEvent
                            // submits against this feed.
                            model.complaint =
                                Complaint(it.type.feed.feedId, Complaint.TYPE_MOMENT)
                        }
                    )
                }
            } else {
                model.moreMenuDateList.clear()
            }
        }

        register<CommunityEvents.ShowHideComplaintEvent> {
            model.complaint = it.complaint
        }

        register<CommunityEvents.SunRoofEvent.RetryFollowFeedsEvent> {
            // Clearing error first makes showError false during the reload; firstInit stays true,
            // so the skeleton stays hidden too.
            model.error = null
            fetchFeedList()
        }

        register<CommunityEvents.ComplaintEvent> {
            // Tracking uses the complaint target stored in the model, not data from the event.
            CommunitySunRoofTracker.followFeedbackReportSubmitClick(model.complaint.feed, it.text)
            withContext(ioDispatcher) {
                // The stored integer type is turned into ComplaintObjectType with forNumber. The
                // request carries that type, the stored id and the user's text.
                val response = complaintService.createComplaint(
                    CreateComplaintRequest(
                        ComplaintObjectType.forNumber(
                            model.complaint.type
                        ), model.complaint.id, it.text
                    )
                )
                if (response.data != null) {
                    showToast(getStringResource(Res.string.feedback_success))
                } else {
                    showToast(response.message.ifEmpty {
                        response.errorResponse.message.ifEmpty {
                            getStringResource(Res.string.submit_failed_and_retry)
                        }
                    })
                }
            }
        }

        register<CommunityEvents.ActionFastLikeComment> {
            val feed = it.feed
            // The card's like state is captured before voting; it decides whether the count goes
            // down or up.
            val unlike = it.commentCard.isLiked
            // Replaces the matching feed with the event's feed, its hot comment like state toggled
            fastVoteComment(comentService, it.commentCard) {
                model.unreadFollowUserFeedList = model.unreadFollowUserFeedList.copy(
                    feeds = model.unreadFollowUserFeedList.feeds.map { oldFeed ->
                        if (oldFeed.feedId == feed.feedId) {
                            // The replacement is built from the event's feed, not oldFeed. If the
                            // card was liked with likeNum 5, the result has likeNum 4 and the flag
                            // is the inverse of the feed's hot comment isLiked.
                            feed.copy(
                                _moment = feed.moment.copy(
                                    _hotComment = feed.moment.hotComment.copy(
                                        isLiked = !feed.moment.hotComment.isLiked,
                                        likeNum = feed.moment.hotComment.likeNum + if (unlike) -1 else 1
                                    )
                                )
                            )
                        } else {
                            oldFeed
                        }
                    }
                )
            }
        }
    }
}
