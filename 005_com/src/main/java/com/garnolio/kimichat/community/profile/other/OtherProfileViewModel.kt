/*
 * Holds the state for viewing another user's profile: their user info and a paged list of their
 * feeds, all kept in one ProfileModel that the UI observes. On creation it loads the user and the
 * first feed page. It also subscribes to shared CommunityDataCenter update streams, so feed, user
 * and comment changes made elsewhere are merged into the local copies. UI actions arrive as
 * events: dispatchEvent first diverts any event that needs login, then the registered handlers
 * change the model to build the more menu, submit complaints, toggle likes and favorites, page,
 * refresh and follow. Loads wrapped in withContext run on the IO dispatcher and write their
 * results back into the model's state fields.
 */
package com.garnolio.kimichat.community.profile.other

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FollowService
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.blockUser
import com.garnolio.kimichat.community.logic.complaintSubmit
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.fastVoteComment
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_block
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kimi.shared.generated.resources.text_unblock
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound to one profile owner: userId is fixed for the view model's lifetime and is the id that the
 * feed loads, paging, refresh and follow calls target.
 */
class OtherProfileViewModel(val userId: String) : BaseViewModel<OtherProfileViewModel.ProfileModel>() {

    companion object {
        val TAG = "OtherProfileViewModel"
    }

    /**
     * Each var is backed by KimiMutableState, so an assignment is what the UI observes; handlers
     * replace values with copies, as with userFeeds.copy, instead of editing them in place.
     */
    @Immutable
    class ProfileModel(val userId: String) : BaseModel() {


        var firstInit by KimiMutableState(false)

        /**
         * Rebuilt from empty on each MoreMenuEvent with isShow true, and emptied again when the
         * menu is hidden.
         */
        val moreMenuDateList = kimiMutableStateListOf<MoreMenuItem>()

        /**
         * Until getCurrentUserInfo stores a result this is CommunityDataCenter.userEmpty, and the
         * userInfoUpdates collector matches incoming ids against whatever id it currently holds.
         */
        var userInfo by KimiMutableState(CommunityDataCenter.userEmpty)

        /**
         * Carries the loaded feeds plus the paging cursor (nextPageToken, isLastPage); a
         * first-page load replaces feeds, while later pages are appended.
         */
        var userFeeds by KimiMutableState(ListFeedsResponse())

        val userTabList = kimiMutableStateListOf("动态")


        /**
         * Pending complaint: a menu action fills in the target id and type, ComplaintEvent submits
         * it and then resets it to an empty Complaint.
         */
        var complaint by KimiMutableState(Complaint())

        /**
         * Set before the load-more request and cleared on both success and a null response, so a
         * second LoadMoreFeedEvent during the request is dropped.
         */
        var feedIsLoadingMore by KimiMutableState(false)
        /**
         * Mirrors isLastPage of the most recently appended page.
         */
        var feedNoMoreContent by KimiMutableState(false)


        /**
         * True only while onRefresh awaits both the user reload and the feed reload.
         */
        var isRefreshing by KimiMutableState(false)


    }

    /**
     * The onClick lambda reads model values when it is tapped, not when the item is built, so it
     * acts on the state at that moment.
     */
    @Stable
    data class MoreMenuItem(
        val title: String, val iconType: IconType, val onClick: () -> Unit
    ) {
        sealed class IconType {
            object DisLike : IconType()
            object Delete : IconType()
            object Warning : IconType()

            object Ban : IconType()
        }
    }

    /**
     * Chooses which menu a MoreMenuEvent builds; only ComplaintUser and ComplaintFeed add items
     * here.
     */
    sealed class MoreMenuType {
        data class DeleteComment(val feed: Feed) : MoreMenuType()
        data object ComplaintUser : MoreMenuType()

        data class ComplaintFeed(
            val feed: Feed,
            val page: String = "",
            val pageArgs: KimiJsonObject = KimiJsonObject()
        ) : MoreMenuType()
    }

    /**
     * The single model instance returned by provideModel and changed by every handler.
     */
    val model = ProfileModel(userId)

    /**
     * Handed to fastVoteComment for comment likes.
     */
    private val comentService = CommentService()

    /**
     * Handed to blockUser for block and unblock.
     */
    private val followService = FollowService()

    /**
     * The user load and the first-page feed load run in separate coroutines, so they can finish in
     * either order; the three collectors then run for the life of kimiViewModelScope.
     */
    init {
        updateCurrentUserInfo()
        kimiViewModelScope.launch {
            getUserFeedList(userId = userId)
        }
        kimiViewModelScope.launch {
            // Swaps in the updated feed wherever its feedId matches; an update for feed B leaves a
            // loaded list [A, C] with the same contents.
            CommunityDataCenter.feedsUpdates.collect { entry ->
                val feedList = model.userFeeds.feeds.map { cacheFeed ->
                    if (entry.feed.feedId == cacheFeed.feedId) entry.feed else cacheFeed
                }
                model.userFeeds = model.userFeeds.copy(feeds = feedList)
            }
        }
        kimiViewModelScope.launch {
            CommunityDataCenter.userInfoUpdates.collect { entry ->
                val it = entry.userInfo
                // A blank id or a different user is ignored, so updates about other users never
                // overwrite this profile.
                if (it.userBase.userId.isNotBlank() && model.userInfo.userBase.userId == it.userBase.userId) {
                    model.userInfo = it
                }
            }
        }
        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect { entry ->
                // The changed comment replaces the hot comment of the feed that shows it.
                modifyFeedWithCommentChange(model.userFeeds.feeds, entry) { newFeeds ->
                    model.userFeeds = model.userFeeds.copy(feeds = newFeeds)
                }
            }
        }
    }

    /**
     * Only moves the first-entry flag to false; nothing in this class sets it back to true.
     */
    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    private val _isFirstEntry = KimiMutableState(true)
    /**
     * Read-only view of the flag for the UI.
     */
    val isFirstEntry: State<Boolean> = _isFirstEntry

    /**
     * Fire-and-forget reload, used at creation and after a block or unblock completes.
     */
    fun updateCurrentUserInfo() {
        kimiViewModelScope.launch {
            getCurrentUserInfo(userId)
        }
    }


    override fun provideModel(): ProfileModel {
        return model
    }

    /**
     * Events that need login never reach the registered handlers; a login request is raised
     * instead, with the event name as its source.
     */
    override suspend fun dispatchEvent(event: Event) {
        if (event.isNeedLogin()) {
            eventRequestLogin(source = event.name)
            return
        }
        super.dispatchEvent(event)
    }

    override fun registerAllEvents() {
        register<CommunityEvents.FollowEvent> { onFollows() }

        register<CommunityEvents.MoreMenuEvent> {
            if (it.isShow) {
                // Clearing first keeps items from an earlier opening out of the new menu.
                model.moreMenuDateList.clear()
                when (it.type) {
                    is MoreMenuType.ComplaintUser -> {
                        model.moreMenuDateList.add(
                            MoreMenuItem(
                                title = getStringResource(Res.string.report),
                                iconType = MoreMenuItem.IconType.Warning
                            ) {
                                model.complaint =
                                    Complaint(userId, type = Complaint.TYPE_USER)
                            }
                        )

                        // The title reflects the block status when the menu is built, while the
                        // click re-reads it: a blocked user sends false (unblock), any other
                        // status sends true (block).
                        model.moreMenuDateList.add(
                            MoreMenuItem(
                                title = when (model.userInfo.interactionStatus.blockStatus) {
                                    BlockStatus.BLOCK_STATUS_BLOCKED ->
                                        getStringResource(Res.string.text_unblock)

                                    else -> getStringResource(Res.string.text_block)
                                },
                                iconType = MoreMenuItem.IconType.Ban
                            ) {
                                val isBlocked =
                                    model.userInfo.interactionStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED
                                // Once blockUser calls back, the user info is reloaded, so
                                // interactionStatus and the next menu title come from the server.
                                blockUser(
                                    followService,
                                    model.userInfo.userBase.userId,
                                    !isBlocked
                                ) { _, _ ->
                                    updateCurrentUserInfo()
                                }
                            }
                        )
                    }

                    is MoreMenuType.ComplaintFeed -> {
                        model.moreMenuDateList.add(
                            MoreMenuItem(
                                title = getStringResource(Res.string.report),
                                iconType = MoreMenuItem.IconType.Warning
                            ) {
                                CommunityProfileTracker.personalHomePageFeedbackReportClick(
                                    masterState = "客态",
                                    feedState = "comment",
                                    authorUserId = userId,
                                    feed = it.type.feed
                                )
                                // Targets the feed's id with TYPE_MOMENT, whereas the user report
                                // targets userId with TYPE_USER.
                                model.complaint =
                                    Complaint(it.type.feed.feedId, type = Complaint.TYPE_MOMENT)
                            }
                        )
                    }

                    // Own comments are not shown on another user's profile, so there is no menu
                    // for them here.
                    is MoreMenuType.DeleteComment, null -> Unit
                }
            } else {
                model.moreMenuDateList.clear()
            }
        }

        register<CommunityEvents.ComplaintEvent> {
            // Uses whatever complaint the menu or ShowHideComplaintEvent last stored, with the
            // text supplied by the event.
            complaintSubmit(model.complaint, it.text)
            model.complaint = Complaint()  // 提交后重新初始化为空
        }

        register<CommunityEvents.ShowHideComplaintEvent> {
            // Replaces the pending complaint with the one carried by the event.
            model.complaint = it.complaint
        }

        register<CommunityEvents.ActionLikeMoment> {
            updateMomentLike(it)
        }

        register<CommunityEvents.ActionFavoriteMoment> {
            // A null result skips the tracking and the cache update below.
            val feed = updateMomentFavorite(it)
            feed?.let { feed ->
                val isFollowed = feed.moment.interactionStatus.isCollected
                val properties = KimiJsonObject().apply {
                    putString("master_state", "客态")
                    putString(
                        "feed_state",
                        when (it.type) {
                            MyViewModel.FEED_TAB -> "moment"
                            MyViewModel.LIKE_TAB -> "voted"
                            MyViewModel.FAVORITE_TAB -> "favorite"
                            else -> "moment"
                        }
                    )
                    putString("author_user_id", userId)
                }
                if (isFollowed) {
                    CommunityProfileTracker.momentFavorite(feed, "moment", properties)
                } else {
                    CommunityProfileTracker.momentFavoriteCancel(feed, "moment", properties)
                }
                // Hands the updated feed to the shared CommunityDataCenter cache.
                CommunityDataCenter.updateFeedCache(feed)
            }
        }


        register<CommunityEvents.LoadMoreFeedEvent> {
            // Skips when a page is already loading or the last page has been reached.
            if (!model.feedIsLoadingMore && !model.userFeeds.isLastPage) {
                model.feedIsLoadingMore = true
                // Requests the page after the stored token and appends it: with 20 feeds loaded
                // and 10 returned the list holds 30 and the token advances. On a null response
                // only the loading flag is cleared, so the token stays and the next event asks for
                // the same page again.
                getCommunityApiService().getUserFeed(userId, model.userFeeds.nextPageToken)?.data?.let {
                    model.userFeeds = model.userFeeds.copy(
                        nextPageToken = it.nextPageToken,
                        isLastPage = it.isLastPage,
                        feeds = model.userFeeds.feeds + it.feeds
                    )
                    model.feedIsLoadingMore = false
                    model.feedNoMoreContent = it.isLastPage
                } ?: run {
                    model.feedIsLoadingMore = false
                }
            }
        }

        register<CommunityEvents.RefreshEvent> {
            onRefresh()
        }

        register<CommunityEvents.ActionFastLikeComment> {
            // These values are captured before the call, so the toggle comes from the state at tap
            // time: liked with 5 likes becomes unliked with 4, unliked with 5 becomes liked with
            // 6.
            val feed = it.feed
            val isLiked = it.commentCard.isLiked
            val likeNum = it.commentCard.likeNum
            fastVoteComment(comentService, it.commentCard, {
                // Only the feed with the tapped feed's feedId gets its hot comment's like count
                // and flag rewritten; every other feed is kept as it is.
                model.userFeeds = model.userFeeds.copy(
                    feeds = model.userFeeds.feeds.map { mapFeed ->
                        if (mapFeed.feedId == feed.feedId) {
                            feed.copy(
                                _moment = mapFeed.moment.copy(
                                    _hotComment = mapFeed.moment.hotComment.copy(
                                        likeNum = if (isLiked) likeNum - 1 else likeNum + 1,
                                        isLiked = !isLiked
                                    )
                                )
                            )
                        } else {
                            mapFeed
                        }
                    }
                )
                // cancel is true when the tap removed an existing like.
                CommunityProfileTracker.presentCommentLikeClick(
                    commentId = it.commentCard.id,
                    feed = feed,
                    cancel = isLiked,
                    type = "bubble"
                )
            })
        }
    }

    /**
     * Runs the user reload and then a first-page feed load (an empty pageToken replaces the list),
     * one after the other.
     */
    internal suspend fun onRefresh() {
        model.isRefreshing = true
        getCurrentUserInfo(userId)
        getUserFeedList(userId)
        model.isRefreshing = false
    }

    /**
     * Shows the cached user first, then lets a non-null network result overwrite it; if the
     * network returns null, the cached or previous value stays.
     */
    suspend fun getCurrentUserInfo(uid: String) =
        withContext(getIoDispatcher()) {
            CommunityDataCenter.getUserInfo(userId)?.let {
                model.userInfo = it
            }
            getCommunityApiService().getUserInfo(uid)?.data?.let {
                model.userInfo = it
            }
        }

    /**
     * The default empty pageToken replaces feeds, any other token appends the new page; a null
     * response leaves userFeeds unchanged.
     */
    suspend fun getUserFeedList(
        userId: String, pageToken: String = ""
    ) {
        withContext(getIoDispatcher()) {
            getCommunityApiService().getUserFeed(userId, pageToken)?.data?.let {
                model.userFeeds = model.userFeeds.copy(
                    nextPageToken = it.nextPageToken,
                    isLastPage = it.isLastPage,
                    feeds = if (pageToken.isEmpty()) it.feeds else model.userFeeds.feeds + it.feeds
                )
            }
        }
    }

    /**
     * The title is built as the no-following text, the name, then the question suffix; only the
     * right button runs onUnfollow, and the left one leaves the relation unchanged.
     */
    fun showUnFollowDialog(userName: String = "", onUnfollow: () -> Unit) {
        showDialog {
            title(
                getStringResource(Res.string.text_no_following) + " $userName " + getStringResource(
                    Res.string.question_suffix
                )
            )
            leftButtonText(getStringResource(Res.string.text_continue_following))
            rightButtonText(getStringResource(Res.string.text_no_following))
            leftButtonColor(DialogColor.TextInvert)
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick {
                onUnfollow()
            }
        }
    }

    /**
     * Unfollowing needs confirmation first, and the dialog callback is not suspending, so it
     * launches a new coroutine for the request; following goes ahead at once without a dialog.
     */
    private suspend fun onFollows() {
        if (with(CommunityDataCenter) { model.userInfo.interactionStatus.isFollowing() }) {
            showUnFollowDialog(model.userInfo.userBase.name) {
                kimiViewModelScope.launch {
                    dealFollowStatus(KimiFollowAction.UnFollow)
                }
            }
        } else {
            dealFollowStatus(KimiFollowAction.Follow)
        }
    }

    /**
     * Sends the follow or unfollow action for the profile owner on the IO dispatcher.
     */
    private suspend fun dealFollowStatus(action: KimiFollowAction) {
        withContext(getIoDispatcher()) {
            // The server returns the new relation status, which replaces the one in userInfo
            // (modifyFollow itself passes it on to the shared cache, which moves the follower
            // count once). On a null response the current state is left as it is.
            getCommunityApiService().modifyFollow(userId, action)?.data?.let {
                model.userInfo = model.userInfo.copy(_interactionStatus = it)
            }
        }
    }

}
