/*
 * Holds the state of one hashtag topic's feed list, keyed by topicId, in a single
 * TopicFeedListModel that the UI observes. On creation it loads the first page and the hashtag
 * details, and it keeps listening for feed updates from CommunityDataCenter. Registered events
 * page in more feeds, refresh, build the more-menu, file complaints and apply likes and favorites.
 * Moment deletion comes in through DeleteMomentTask. Network calls run on ioDispatcher and write
 * their results straight into the model's state fields.
 */
package com.garnolio.kimichat.community.topic

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.moment.v1.ComplaintObjectType
import com.garnolio.kimi.proto.moment.v1.ComplaintService
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequest
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequest
import com.garnolio.kimi.proto.moment.v1.FeedCategory
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.GetHashtagRequest
import com.garnolio.kimi.proto.moment.v1.GetHashtagResponse
import com.garnolio.kimi.proto.moment.v1.HashtagService
import com.garnolio.kimi.proto.moment.v1.ListFeedsRequest
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimichat.account.AccountManager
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
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuItem
import com.garnolio.kimichat.community.track.CommunityTopicTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.submit_failed_and_retry

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicFeedListViewModel(val topicId: Long) :
    BaseViewModel<TopicFeedListViewModel.TopicFeedListModel>() {


    /**
     * This is the only model instance: provideModel returns it, and every handler below mutates it
     * in place.
     */
    val model = TopicFeedListModel()


    val topicFeedListService = FeedService()
    val hashtagService = HashtagService()
    val complaintService = ComplaintService()
    val momentService = MomentService()

    @Immutable
    class TopicFeedListModel : BaseModel() {
        // Starts as Empty. The first load in init switches it to Loading, then to Success, Empty
        // or Error.
        var topicLoadState: TopicLoadState by KimiMutableState(TopicLoadState.Empty)
        var topicFeeds by KimiMutableState(ListFeedsResponse())
        // Rebuilt on each shown MoreMenuEvent and cleared when the menu hides.
        val moreMenuDateList = kimiMutableStateListOf<MoreMenuItem>()
        // Holds the target of a pending report. The report item or ShowHideComplaintEvent sets it,
        // and ComplaintEvent reads it when submitting.
        var complaint by KimiMutableState(Complaint())
        var hashtagResponse by KimiMutableState(GetHashtagResponse())
        var noMoreContent by KimiMutableState(false)
        // Guards fetchTopicFeedList against starting a second page request while one is running.
        var isLoadingMore by KimiMutableState(false)
    }

    override fun provideModel(): TopicFeedListModel {
        return model
    }

    /**
     * These run as three separate coroutines, so the feed page and the hashtag details load
     * concurrently in no fixed order. The update collector starts at the same time.
     */
    init {
        kimiViewModelScope.launch {
            initTopicFeedList()
        }
        kimiViewModelScope.launch {
            fetchHashtagDetail(topicId)
        }

        // Mirror like/comment/collect counts and interaction flags of updated feeds into this list
        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect {
                Log.d(TAG) { "update feed: ${it.feed.feedId}" }
                model.topicFeeds = model.topicFeeds.copy(
                    feeds = model.topicFeeds.feeds.map { feed ->
                        if (feed.feedId == it.feed.feedId) {
                            // Only the three counts and the three interaction flags are taken from
                            // the update; the local feed keeps all its other fields. For example,
                            // a local likeNum of 3 and an update with 4 give 4. When no feedId
                            // matches, the list content is unchanged but still reassigned.
                            feed.copy(
                                _moment = feed.moment.copy(
                                    _stat = feed.moment.stat.copy(
                                        likeNum = it.feed.moment.stat.likeNum,
                                        commentNum = it.feed.moment.stat.commentNum,
                                        collectNum = it.feed.moment.stat.collectNum
                                    ),
                                    _interactionStatus = feed.moment.interactionStatus.copy(
                                        isLiked = it.feed.moment.interactionStatus.isLiked,
                                        isDisliked = it.feed.moment.interactionStatus.isDisliked,
                                        isCollected = it.feed.moment.interactionStatus.isCollected
                                    )
                                )
                            )
                        } else {
                            feed
                        }
                    }
                )
            }
        }

    }


    override fun registerAllEvents() {
        register<CommunityEvents.LoadMoreFeedEvent> {
            fetchTopicFeedList()
        }
        // Inside a handler these calls run one after the other. The first page, with the pinned
        // moment, is reloaded before the hashtag details are fetched again.
        register<CommunityEvents.RefreshEvent> {
            initTopicFeedList(it.pinnedId)
            fetchHashtagDetail(topicId)
        }

        register<CommunityEvents.MoreMenuEvent> {
            if (it.isShow) {
                // Cleared before adding, so items from an earlier menu never accumulate.
                model.moreMenuDateList.clear()
                when (it.type) {
                    is OtherProfileViewModel.MoreMenuType.DeleteComment -> {
                        model.moreMenuDateList.add(
                            MoreMenuItem(
                                title = getStringResource(Res.string.delete),
                                iconType = MoreMenuItem.IconType.Delete
                            ) {
                                // Tapping Delete only shows the confirmation dialog. The dialog's
                                // right button is what finally calls deleteUserMoment.
                                kimiViewModelScope.launch {
                                    DeleteMomentDialog(this@TopicFeedListViewModel, it).show()
                                }
                            }
                        )
                    }

                    is OtherProfileViewModel.MoreMenuType.ComplaintFeed -> {
                        // The report click sends nothing. It records the feed as the pending
                        // complaint for the later ComplaintEvent. The casts match the branch
                        // already chosen, so they succeed.
                        model.moreMenuDateList.add(
                            MoreMenuItem(
                                title = getStringResource(Res.string.report),
                                iconType = MoreMenuItem.IconType.Warning,
                                onClick = {
                                    CommunityTopicTracker.hashtagFeedbackReportClick(
                                        feed = (it.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed,
                                        item = model.hashtagResponse.hashtag,
                                    )
                                    model.complaint = Complaint(
                                        id = (it.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed.feedId,
                                        type = Complaint.TYPE_MOMENT,
                                        feed = (it.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed
                                    )
                                }
                            ))
                    }

                    // A hashtag feed has no user to report.
                    else -> Unit
                }
            } else {
                model.moreMenuDateList.clear()
            }
        }

        // Submits a report against whatever model.complaint currently holds, with the event text
        // as the reason. The complaint must have been set first, or the default Complaint values
        // are sent.
        register<CommunityEvents.ComplaintEvent> {
            CommunityTopicTracker.hashtagFeedbackReportSubmitClick(
                feed = model.complaint.feed,
                item = model.hashtagResponse.hashtag,
                reportReason = it.text
            )
            withContext(ioDispatcher) {
                val resp = complaintService.createComplaint(
                    CreateComplaintRequest(
                        objectType = ComplaintObjectType.forNumber(model.complaint.type),
                        objectId = model.complaint.id,
                        reason = it.text
                    )
                )
                val data = resp.data
                if (data != null) {
                    showToast(getStringResource(Res.string.feedback_success))
                } else {
                    // The error text falls back in order: the response message, then the error
                    // response's message, then a generic retry string. For example, an empty
                    // message and an error message of "x" show "x".
                    val msg =
                        resp.message.ifEmpty {
                            resp.errorResponse.message.ifEmpty {
                                getStringResource(Res.string.submit_failed_and_retry)
                            }
                        }
                    showToast(msg)
                }
            }
        }

        register<CommunityEvents.ShowHideComplaintEvent> {
            model.complaint = it.complaint
        }
        register<CommunityEvents.ActionLikeMoment> {
            // When updateMomentLike returns null, nothing is tracked or cached. The tracked liked
            // flag is read from the moment carried by the event.
            val feed = updateMomentLike(it)
            val isLiked = it.moment.moment.interactionStatus.isLiked
            if (feed != null) {
                CommunityTopicTracker.hashtagMomentLike(
                    feed = feed,
                    liked = isLiked,
                    item = model.hashtagResponse.hashtag,
                )
                CommunityDataCenter.updateFeedCache(feed)
            }
        }

        register<CommunityEvents.ActionFavoriteMoment> {
            val feed = updateMomentFavorite(it)
            if (feed != null) {
                val isFavorite = feed.moment.interactionStatus.isCollected
                CommunityDataCenter.updateFeedCache(feed)
            }
        }


    }

    /**
     * Called through DeleteMomentTask. On success it removes every feed whose moment id matches.
     * On failure the list is left as is and no message is shown.
     */
    internal suspend fun deleteUserMoment(
        momentId: String,
    ) = withContext(ioDispatcher) {
        val data = momentService.deleteMoment(
            input = DeleteMomentRequest(
                momentId = momentId
            )
        ).data
        if (data != null) {
            model.topicFeeds = model.topicFeeds.copy(
                feeds = model.topicFeeds.feeds.filter {
                    it.moment.id != momentId
                }
            )
        }
    }


    /**
     * Starts from the default page token of an empty response, so it never continues from an
     * earlier page. On success it replaces topicFeeds completely, dropping any pages appended
     * before.
     */
    suspend fun initTopicFeedList(pinnedMomentId: String = "") = withContext(ioDispatcher) {
        model.topicLoadState = TopicLoadState.Loading
        val resp = topicFeedListService.listFeeds(
            ListFeedsRequest(
                pageToken = ListFeedsResponse().nextPageToken,
                category = FeedCategory.FEED_CATEGORY_HASHTAG,
                _userId = AccountManager.getUserId(),
                _hashtagId = topicId.toString(),
                _pinnedMomentId = pinnedMomentId
            )
        )
        val data = resp.data
        if (data != null) {
            model.topicFeeds = data
            model.noMoreContent = model.topicFeeds.isLastPage
            // Success versus Empty depends only on whether the first page has feeds. On Error, the
            // previous topicFeeds stays in the model.
            model.topicLoadState =
                if (data.feedsList.isNotEmpty()) TopicLoadState.Success else TopicLoadState.Empty
        } else {
            model.topicLoadState = TopicLoadState.Error(resp.errorResponse)
        }
    }

    /**
     * Appends the next page using the stored token. For example, 20 loaded feeds plus 10 new ones
     * give 30, and the token and isLastPage come from the new response. A failure only clears
     * isLoadingMore, so the next LoadMoreFeedEvent retries with the same token.
     */
    suspend fun fetchTopicFeedList() = withContext(ioDispatcher) {
        if (model.isLoadingMore || model.topicFeeds.isLastPage) return@withContext
        model.isLoadingMore = true
        val resp = topicFeedListService.listFeeds(
            ListFeedsRequest(
                pageToken = model.topicFeeds.nextPageToken,
                category = FeedCategory.FEED_CATEGORY_HASHTAG,
                _userId = AccountManager.getUserId(),
                _hashtagId = topicId.toString()
            )
        )
        val data = resp.data
        if (data != null) {
            model.topicFeeds = model.topicFeeds.copy(
                nextPageToken = data.nextPageToken,
                isLastPage = data.isLastPage,
                feeds = model.topicFeeds.feedsList + data.feedsList
            )
            model.isLoadingMore = false
            model.noMoreContent = model.topicFeeds.isLastPage
        } else {
            model.isLoadingMore = false
        }
    }

    /**
     * A failed request keeps the previous hashtagResponse. The tracker calls above read its
     * hashtag field, which may still be the default before the first success.
     */
    suspend fun fetchHashtagDetail(topicId: Long) = withContext(ioDispatcher) {
        val data = hashtagService.getHashtag(
            GetHashtagRequest(
                _id = topicId.toString()
            )
        ).data
        if (data != null) {
            model.hashtagResponse = data
        }
    }


    /**
     * Empty means both "nothing loaded yet" and "loaded a first page with no feeds".
     */
    sealed class TopicLoadState {
        data object Loading : TopicLoadState()
        data class Error(val error: ErrorResponse) : TopicLoadState()
        data object Empty : TopicLoadState()
        data object Success : TopicLoadState()
    }

    companion object {
        val TAG = "TopicFeedListViewModel"
    }
}
