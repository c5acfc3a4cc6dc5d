/*
 * Backs the signed-in user's own profile page, which shows three paged feed lists: the user's own
 * moments, liked moments and saved moments. On creation it loads the profile and the first page of
 * each list, then listens to CommunityDataCenter streams so that edits, comment changes and
 * deletions made on other screens reach all three lists. UI actions arrive as events; events that
 * need a login are diverted before any handler runs. Every change replaces a whole
 * ListFeedsResponse in the model instead of editing it in place, so observers of that state are
 * notified.
 */
package com.garnolio.kimichat.community.profile.my

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.complaintSubmit
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.fastVoteComment
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_moment
import kimi.shared.generated.resources.text_save
import kimi.shared.generated.resources.text_thumb_up
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyViewModel : BaseViewModel<MyViewModel.MyModel>() {
    companion object {
        val TAG = "MyViewModel"

        /**
         * Keys for the three tabs, plus other string keys; nothing in this class reads them.
         */
        val LIKE_TAB = "MY_LIKE"
        val FAVORITE_TAB = "MY_FAVORITE"
        val FEED_TAB = "MY_FEED"
        val MOMENT = "MOMENT"
        val SUN_ROOT = "SUN_ROOT"
        val USER_FEED = "USER_FEED"
        var FEED_TAB_INDEX = 0
            private set
        /**
         * The tab indices follow the order of userTabList below: moments at 0, likes at 1, saved
         * at 2.
         */
        val LIKE_TAB_INDEX = 1
        val FAVORITE_TAB_INDEX = 2

    }


    @Immutable
    class MyModel(val userId: String) : BaseModel() {
        /**
         * Stays false until the first load of all three lists has finished, whether or not each
         * request succeeded.
         */
        var firstInit by KimiMutableState(false)
        /**
         * Holds the entries of the open more-menu; MoreMenuEvent rebuilds it, and an event with
         * isShow false empties it.
         */
        val moreMenuDateList = kimiMutableStateListOf<OtherProfileViewModel.MoreMenuItem>()
        var userInfo by KimiMutableState(CommunityDataCenter.userEmpty)
        /**
         * Each list keeps its own nextPageToken and isLastPage, which the matching load-more
         * handler uses as its cursor and its stop flag.
         */
        var feedListData by KimiMutableState(ListFeedsResponse())
        var likeFeedListData by KimiMutableState(ListFeedsResponse())
        var favoriteFeedListData by KimiMutableState(ListFeedsResponse())


        val userTabList = kimiMutableStateListOf(
            getStringResource(Res.string.text_moment),
            getStringResource(Res.string.text_thumb_up),
            getStringResource(Res.string.text_save),
        )

        /**
         * The moment being reported, staged by the report menu item or by ShowHideComplaintEvent
         * and read when ComplaintEvent submits.
         */
        var complaint by KimiMutableState(Complaint())

        /**
         * A NoMoreContent flag copies isLastPage from the latest page, and an IsLoadingMore flag
         * guards its list against a second request while one is in flight.
         */
        var feedsNoMoreContent by KimiMutableState(false)
        var feedsIsLoadingMore by KimiMutableState(false)
        var likeFeedsNoMoreContent by KimiMutableState(false)
        var favoriteFeedsNoMoreContent by KimiMutableState(false)
        var likeIsLoadingMore by KimiMutableState(false)
        var favoriteIsLoadingMore by KimiMutableState(false)
        var isRefreshing by KimiMutableState(false)
        var secondaryTabIndex by KimiMutableState(0)
    }

    override fun provideModel() = model

    /**
     * The model is tied to the user who is signed in when this view model is built.
     */
    internal val model = MyModel(AccountManager.currentUser.id)

    private val comentService = CommentService()

    init {
        // The first feed load runs in its own coroutine, so the profile request below and the
        // stream collectors start without waiting for it.
        kimiViewModelScope.launch {
            getUserSelfFeed()
        }
        updateUserInfo()

        // Feeds changed elsewhere are swapped into the three lists; liked and favorite entries
        // are added or dropped by FeedCacheUpdateCollector as their state changes.
        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect(FeedCacheUpdateCollector(this@MyViewModel))
        }
        // A changed comment replaces the matching hot comment, once per list.
        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect(FeedCommentCollector(this@MyViewModel))
        }
        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect(LikeFeedCommentCollector(this@MyViewModel))
        }
        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect(FavoriteFeedCommentCollector(this@MyViewModel))
        }
        // A moment deleted elsewhere leaves all three lists.
        kimiViewModelScope.launch {
            // A delete matches on moment.id, not feedId, so every entry that wraps the deleted
            // moment is removed.
            CommunityDataCenter.momentDelete.collect { momentId ->
                model.feedListData = model.feedListData.copy(
                    feeds = model.feedListData.feeds.filter { it.moment.id != momentId }
                )
                model.likeFeedListData = model.likeFeedListData.copy(
                    feeds = model.likeFeedListData.feeds.filter { it.moment.id != momentId }
                )
                model.favoriteFeedListData = model.favoriteFeedListData.copy(
                    feeds = model.favoriteFeedListData.feeds.filter { it.moment.id != momentId }
                )
            }
        }
    }

    /**
     * Runs the profile request in a new coroutine, so callers don't need to be suspend functions.
     */
    fun updateUserInfo() {
        kimiViewModelScope.launch {
            getCurrentUserInfo()
        }
    }

    /**
     * Puts the newest userBase into the author of each feed written by userId and leaves other
     * feeds unchanged, so the user's changed name or avatar also shows on cards that are already
     * loaded.
     */
    private fun updateFeedsUserInfo(data: ListFeedsResponse, userId: String): ListFeedsResponse {
        return data.copy(
            feeds = data.feeds.map {
                if (it.moment.author.userBase.userId == userId) {
                    it.copy(
                        _moment = it.moment.copy(
                            _author = it.moment.author.copy(
                                _userBase = model.userInfo.userBase
                            )
                        )

                    )
                } else it
            }
        )
    }

    /**
     * Runs on the IO dispatcher. If the request or its data is null, the model is left as it was.
     * The author patch applies to the lists as they stand when the profile arrives.
     */
    private suspend fun getCurrentUserInfo() = withContext(ioDispatcher) {
        communityApiService.getUserInfo(userId = AccountManager.currentUser.id)?.data?.let {
            model.userInfo = it
            val userId = it.userBase.userId
            model.feedListData = updateFeedsUserInfo(model.feedListData, userId)
            model.likeFeedListData = updateFeedsUserInfo(model.likeFeedListData, userId)
            model.favoriteFeedListData = updateFeedsUserInfo(model.favoriteFeedListData, userId)
        }
    }

    /**
     * Loads the first page of all three lists one after another. A null response leaves that list
     * and its flag as they were, and firstInit is set after all three requests whatever they
     * returned.
     */
    private suspend fun getUserSelfFeed() {
        withContext(ioDispatcher) {
            communityApiService.getUserSelfOrLikeFeed(isLike = false)?.data?.let {
                model.feedListData = it
                model.feedsNoMoreContent = it.isLastPage
            }
            communityApiService.getUserSelfOrLikeFeed(isLike = true)?.data?.let {
                model.likeFeedListData = it
                model.likeFeedsNoMoreContent = it.isLastPage
            }
            communityApiService.getUserFavoriteFeed()?.data?.let {
                model.favoriteFeedListData = it
                model.favoriteFeedsNoMoreContent = it.isLastPage
            }
            model.firstInit = true
        }
    }

    /**
     * Events that need a login start the login request and never reach a registered handler.
     */
    override suspend fun dispatchEvent(event: Event) {
        if (event.isNeedLogin()) {
            eventRequestLogin(event.name)
            return
        }
        super.dispatchEvent(event)
    }

    override fun registerAllEvents() {
        register<CommunityEvents.ActionLikeMoment> { onActionLikeMoment(it) }
        register<CommunityEvents.ActionFavoriteMoment> { onActionFavoriteMoment(it) }
        // A show event rebuilds the menu from nothing, so entries from an earlier menu can't pile
        // up.
        register<CommunityEvents.MoreMenuEvent> { event ->
            val data = event
            if (data.isShow) {
                model.moreMenuDateList.clear()
                when (data.type) {
                    is OtherProfileViewModel.MoreMenuType.DeleteComment -> {
                        model.moreMenuDateList.add(
                            OtherProfileViewModel.MoreMenuItem(
                                getStringResource(Res.string.delete),
                                iconType = OtherProfileViewModel.MoreMenuItem.IconType.Delete
                            ) {
                                // The delete work is done by DeleteMomentMenuAction, which gets
                                // this view model and the event.
                                DeleteMomentMenuAction(this@MyViewModel, event).run()
                            }
                        )

                    }

                    is OtherProfileViewModel.MoreMenuType.ComplaintFeed -> {
                        model.moreMenuDateList.add(
                            OtherProfileViewModel.MoreMenuItem(
                                getStringResource(Res.string.report),
                                iconType = OtherProfileViewModel.MoreMenuItem.IconType.Warning
                            ) {
                                // Reporting only stages the complaint and records a tracking
                                // click; the request is sent later by ComplaintEvent.
                                model.complaint = Complaint(
                                    id = (event.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed.feedId,
                                    type = Complaint.TYPE_MOMENT,
                                    feed = (event.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed
                                )
                                CommunityProfileTracker.personalHomePageFeedbackReportClick(
                                    feedState = event.feedState ?: "voted",
                                    authorUserId = AccountManager.getUserId(),
                                    feed = (event.type as OtherProfileViewModel.MoreMenuType.ComplaintFeed).feed
                                )
                            }
                        )
                    }

                    // Only the own-moment and report menus exist on this page.
                    else -> Unit
                }
            } else {
                model.moreMenuDateList.clear()
            }
        }

        register<CommunityEvents.ComplaintEvent> { event ->
            complaintSubmit(model.complaint, event.text, event.feedState)
            model.complaint = Complaint()

        }
        register<CommunityEvents.ShowHideComplaintEvent> { event ->
            model.complaint = event.complaint
        }
        // The guard skips the request while a load is running or when the last page is already
        // held. On success the new page is added after the old feeds and the cursor moves forward.
        // On a null response only the loading flag is cleared and the old cursor is kept, so the
        // next attempt asks for the same page.
        register(CommunityEvents.LoadMoreLikeEvent::class) {
            if (model.likeIsLoadingMore || model.likeFeedListData.isLastPage) {
                return@register
            }
            model.likeIsLoadingMore = true
            communityApiService.getUserSelfOrLikeFeed(isLike = true, cursor = model.likeFeedListData.nextPageToken)
                ?.data?.let {
                model.likeFeedListData = model.likeFeedListData.run {
                    copy(
                        nextPageToken = it.nextPageToken,
                        isLastPage = it.isLastPage,
                        feeds = this.feeds + it.feeds
                    )
                }
                model.likeIsLoadingMore = false
                model.likeFeedsNoMoreContent = it.isLastPage
            } ?: run {
                model.likeIsLoadingMore = false
            }
        }
        // Follows the same paging rules as the liked list, using the favorites request.
        register(CommunityEvents.LoadMoreFavoriteEvent::class) {
            if (model.favoriteIsLoadingMore || model.favoriteFeedListData.isLastPage) {
                return@register
            }
            model.favoriteIsLoadingMore = true
            communityApiService.getUserFavoriteFeed(cursor = model.favoriteFeedListData.nextPageToken)?.data?.let {
                model.favoriteFeedListData = model.favoriteFeedListData.run {
                    copy(
                        nextPageToken = it.nextPageToken,
                        isLastPage = it.isLastPage,
                        feeds = this.feeds + it.feeds
                    )
                }
                model.favoriteIsLoadingMore = false
                model.favoriteFeedsNoMoreContent = it.isLastPage
            } ?: run {
                model.favoriteIsLoadingMore = false
            }
        }
        // Follows the same paging rules as the liked list, for the user's own moments.
        register(CommunityEvents.LoadMoreFeedEvent::class) {
            if (model.feedsIsLoadingMore || model.feedListData.isLastPage) {
                return@register
            }
            model.feedsIsLoadingMore = true
            communityApiService.getUserSelfOrLikeFeed(
                isLike = false,
                cursor = model.feedListData.nextPageToken
            )?.data?.let {
                model.feedListData = model.feedListData.run {
                    copy(
                        nextPageToken = it.nextPageToken,
                        isLastPage = it.isLastPage,
                        feeds = this.feeds + it.feeds
                    )
                }
                model.feedsIsLoadingMore = false
                model.feedsNoMoreContent = it.isLastPage
            } ?: run {
                model.feedsIsLoadingMore = false
            }

        }
        // The profile and the three lists reload one after another in this coroutine, so
        // isRefreshing stays true until all four requests have returned.
        register(CommunityEvents.RefreshEvent::class) {
            model.isRefreshing = true
            getCurrentUserInfo()
            getUserSelfFeed()
            model.isRefreshing = false
        }
        // The liked state and count are read from the card before the vote, and the lists change
        // only inside the callback given to fastVoteComment. Example: a card with likeNum 5 that
        // is already liked becomes 4 and not liked; an unliked card with 5 becomes 6 and liked.
        register(CommunityEvents.ActionFastLikeComment::class) { event ->
            val feed = event.feed
            val isLiked = event.commentCard.isLiked
            val likeNum = event.commentCard.likeNum
            fastVoteComment(comentService, event.commentCard) {
                // The same hot-comment update goes into all three lists, because one feed can
                // appear in more than one tab.
                model.feedListData = model.feedListData.copy(
                    feeds = model.feedListData.feeds.map {
                        if (it.feedId == feed.feedId) {
                            feed.copy(
                                _moment = it.moment.copy(
                                    _hotComment = it.moment.hotComment.copy(
                                        likeNum = if (isLiked) likeNum - 1 else likeNum + 1,
                                        isLiked = !isLiked
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    }
                )
                model.likeFeedListData = model.likeFeedListData.copy(
                    feeds = model.likeFeedListData.feeds.map {
                        if (it.feedId == feed.feedId) {
                            feed.copy(
                                _moment = it.moment.copy(
                                    _hotComment = it.moment.hotComment.copy(
                                        likeNum = if (isLiked) likeNum - 1 else likeNum + 1,
                                        isLiked = !isLiked
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    }
                )
                model.favoriteFeedListData = model.favoriteFeedListData.copy(
                    feeds = model.favoriteFeedListData.feeds.map {
                        if (it.feedId == feed.feedId) {
                            feed.copy(
                                _moment = it.moment.copy(
                                    _hotComment = it.moment.hotComment.copy(
                                        likeNum = if (isLiked) likeNum - 1 else likeNum + 1,
                                        isLiked = !isLiked
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    }
                )
                // The pre-vote isLiked value is what gets tracked, and the source is tagged
                // "bubble".
                CommunityProfileTracker.presentCommentLikeClick(event.commentCard.id, feed, isLiked, "bubble")

            }

        }

    }

}
