/*
 * Drives the profile screen for another user: it loads that user's info and paged feed list into a
 * ProfileModel of observable state and keeps them current from CommunityDataCenter update streams.
 * Screen events go through doHandleEvents, which checks login first and then handles follow and
 * unfollow, the more-menu, complaints, like and favorite actions, paging, refresh and quick
 * comment votes. The init block, the flows and the event handlers all write to the same model
 * instance. The first user info and feed loads start as soon as the view model is built.
 */
package com.garnolio.kimichat.community.profile.other

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.data.user.KimiFollowAction
import com.garnolio.kimichat.community.feedtab.modifyFeedWithCommentChange
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.complaintSubmit
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.fastVoteComment
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every load and tracking call here uses the constructor userId, so each instance serves exactly
 * one profile.
 */
class OtherProfileViewModel(val userId: String) : BaseViewModel<OtherProfileViewModel.ProfileModel>() {

    companion object {
        const val TAG = "OtherProfileViewModel"
    }

    /**
     * Created once and handed out by provideModel, so the base class and the screen observe the
     * same instance that the handlers below mutate.
     */
    val model = ProfileModel(userId)
    /**
     * Passed only to fastVoteComment when a comment is quick-liked.
     */
    private val comentService = CommentService()

    /**
     * Starts true, and only resetFirstEntry changes it, to false; nothing here sets it back to
     * true.
     */
    private val _isFirstEntry = KimiMutableState(true)
    val isFirstEntry: State<Boolean> = _isFirstEntry
    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    /**
     * Each stream gets its own coroutine because collect suspends for as long as the scope lives,
     * so sharing one coroutine would block the later collectors.
     */
    init {
        updateCurrentUserInfo()
        kimiViewModelScope.launch {
            getUserFeedList(userId)
        }

        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect { info ->
                Log.d(TAG){"update feed: ${info.feed.feedId}"}
                // Replaces the feed whose feedId matches the update and keeps the list order; an
                // update for a feed not on this profile leaves the list unchanged.
                model.userFeeds = model.userFeeds.copy(feeds = model.userFeeds.feeds.map { feed ->
                    if (feed.feedId == info.feed.feedId) {
                        info.feed
                    } else feed
                })
            }
        }

        kimiViewModelScope.launch {
            CommunityDataCenter.userInfoUpdates.collect { info ->
                if (model.userInfo.userBase.userId == info.userInfo.userBase.userId) {
                    model.userInfo = info.userInfo
                }
            }
        }

        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect { entry ->
                modifyFeedWithCommentChange(model.userFeeds.feeds, entry) {
                    model.userFeeds = model.userFeeds.copy(feeds = it)
                }
            }
        }
    }

    /**
     * Public so the screen can re-request the profile; each call starts a separate coroutine.
     */
    fun updateCurrentUserInfo() {
        kimiViewModelScope.launch {
            getCurrentUserInfo(userId)
        }
    }

    @Immutable
    class ProfileModel(val userId: String) : BaseModel() {
        /**
         * False until the first getUserFeedList call finishes, whether or not it returned data.
         */
        var firstInit by KimiMutableState(false)

        /**
         * Cleared and rebuilt on every MoreMenuEvent, so it holds the items of one menu at a time.
         */
        val moreMenuDateList = kimiMutableStateListOf<MoreMenuItem>()

        var userInfo: UserInfo by KimiMutableState(CommunityDataCenter.userEmpty)

        var userFeeds: ListFeedsResponse by KimiMutableState(ListFeedsResponse())

        val userTabList: List<String> = kimiMutableStateListOf("动态")

        /**
         * An empty Complaint() is the closed state: ShowHideComplaintEvent and the menu items set
         * it, and ComplaintEvent submits it and then resets it.
         */
        var complaint: Complaint by KimiMutableState(Complaint())

        var feedIsLoadingMore by KimiMutableState(false)

        var feedNoMoreContent by KimiMutableState(false)

        var isRefreshing by KimiMutableState(false)
    }

    override fun provideModel(): ProfileModel {
        return model
    }

    override suspend fun doHandleEvents(event: Event) {
        // Events that need a signed-in user are sent to the login flow here and are not handled
        // further.
        if (isNeedLogin(event)) {
            eventRequestLogin(this, event.name)
            return
        }

        when (event) {
            is CommunityEvents.FollowEvent -> {
                onFollows()
            }

            is CommunityEvents.MoreMenuEvent -> {
                // A show event rebuilds the menu for its type; a hide event falls through to the
                // plain clear below.
                if (event.isShow) {
                    model.moreMenuDateList.clear()
                    when (val type = event.type) {
                        // The user complaint targets the profile's userId with type code 3, and
                        // the feed complaint below targets the feed id with code 1.
                        MoreMenuType.ComplaintUser -> {
                            model.moreMenuDateList.add(
                                MoreMenuItem(
                                    title = getStringResource(Res.string.report),
                                    iconType = MoreMenuItem.IconType.Warning,
                                    onClick = {
                                        model.complaint = Complaint(userId, 3)
                                    },
                                )
                            )
                        }

                        is MoreMenuType.ComplaintFeed -> {
                            model.moreMenuDateList.add(
                                MoreMenuItem(
                                    title = getStringResource(Res.string.report),
                                    iconType = MoreMenuItem.IconType.Warning,
                                    onClick = {
                                        CommunityProfileTracker.personalHomePageFeedbackReportClick(
                                            feedState = "comment", authorUserId = userId, comment = type.feed,
                                        )
                                        model.complaint = Complaint(type.feed.feedId, 1)
                                    },
                                )
                            )
                        }

                        is MoreMenuType.DeleteComment -> Unit
                    }
                    // Returning here skips the clear below, so the items just built stay in the
                    // list.
                    return
                }
                model.moreMenuDateList.clear()
            }

            is CommunityEvents.ComplaintEvent -> {
                // Submits whatever complaint is stored, then resets it so the complaint UI closes.
                complaintSubmit(complaint = model.complaint, desc = event.text)
                model.complaint = Complaint()
            }

            is CommunityEvents.ShowHideComplaintEvent -> {
                model.complaint = event.complaint
            }

            is CommunityEvents.ActionLikeMoment -> {
                // A null result skips both tracking and the cache write. wasLiked is read from the
                // event, so it is the state before the toggle, and true means a cancel is tracked.
                val feed = updateMomentLike(event)
                val wasLiked = event.moment.moment.interactionStatus.isLiked
                feed?.let {
                    if (wasLiked) {
                        CommunityProfileTracker.personalHomePageMomentLikeCancel(
                            "客态", "voted",
                            authorUserId = event.moment.moment.author.userBase.userId, moment = it,
                        )
                    } else {
                        CommunityProfileTracker.personalHomePageMomentLike(
                            "客态", "voted",
                            authorUserId = event.moment.moment.author.userBase.userId, moment = it,
                        )
                    }
                    // The cache is updated only with the feed that updateMomentLike returned.
                    CommunityDataCenter.updateFeedCache(it)
                }
            }

            is CommunityEvents.ActionFavoriteMoment -> {
                val feed = updateMomentFavorite(event)
                feed?.let {
                    // Unlike the like branch, this reads the returned feed, so isCollected is the
                    // state after the toggle.
                    val isCollected = it.moment.interactionStatus.isCollected
                    val jsonObject = KimiJsonObject()
                    jsonObject.putString("master_state", "客态")
                    // Maps the event's list type to a tracking label, and any unknown type falls
                    // back to "moment".
                    jsonObject.putString(
                        "feed_state",
                        when (event.type) {
                            "MY_FEED" -> "moment"
                            "MY_LIKE" -> "voted"
                            "MY_FAVORITE" -> "favorite"
                            else -> "moment"
                        }
                    )
                    jsonObject.putString("author_user_id", userId)
                    val ext = jsonObject.toString()
                    if (isCollected) {
                        CommunityProfileTracker.momentFavorite(it, "moment", ext)
                    } else {
                        CommunityProfileTracker.momentFavoriteCancel(it, "moment", ext)
                    }
                    CommunityDataCenter.updateFeedCache(it)
                }
            }

            is CommunityEvents.LoadMoreFeedEvent -> {
                // This guard stops overlapping page requests and stops requests once the server
                // has reported the last page.
                if (model.feedIsLoadingMore || model.userFeeds.isLastPage) return

                model.feedIsLoadingMore = true
                val pageToken = model.userFeeds.nextPageToken
                val res = communityApiService.getUserFeed(userId, pageToken)
                res.data?.let {
                    // Appends the new page to the existing list, so 10 loaded feeds plus a 10-feed
                    // page gives 20, and it stores the next token for the following request.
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

            is CommunityEvents.RefreshEvent -> {
                // Both loads are suspend calls that run one after the other, so isRefreshing stays
                // true until both finish.
                model.isRefreshing = true
                getCurrentUserInfo(userId)
                getUserFeedList(userId)
                model.isRefreshing = false
            }

            is CommunityEvents.ActionFastLikeComment -> {
                val feed = event.feed
                // The like state and count are taken before the vote. For example, likeNum 5 with
                // wasLiked false becomes 6 and liked, and with wasLiked true it becomes 4 and not
                // liked.
                val wasLiked = event.commentCard.isLiked
                val likeNumRecord = event.commentCard.likeNum
                // Applies the vote locally to the matching feed's hot comment
                fastVoteComment(comentService, event.commentCard) {
                    // This runs inside the callback given to fastVoteComment and rewrites only the
                    // feed whose feedId matches the event's feed.
                    model.userFeeds = model.userFeeds.copy(feeds = model.userFeeds.feeds.map {
                        if (it.feedId == feed.feedId) {
                            feed.copy(
                                moment = it.moment.copy(
                                    hotComment = it.moment.hotComment.copy(
                                        likeNum = (if (wasLiked) -1 else 1) + likeNumRecord,
                                        isLiked = !wasLiked
                                    )
                                )
                            )
                        } else {
                            it
                        }
                    })
                    CommunityProfileTracker.presentCommentLikeClick(
                        commentId = event.commentCard.id, feed = feed, wasLiked = wasLiked, cuid = "bubble"
                    )
                }
            }
        }
    }

    // Shows the cached user info first, then refreshes it from the server
    suspend fun getCurrentUserInfo(uid: String): Unit? = withContext(ioDispatcher) {
        // If either lookup returns nothing, the previous userInfo stays in place; the let results
        // make the return type Unit?.
        CommunityDataCenter.getUserInfo(userId)?.let {
            model.userInfo = it
        }

        val res = communityApiService.getUserInfo(uid)
        res.data?.let {
            model.userInfo = it
        }
    }

    /**
     * With the default empty token, this fetches the first page and replaces the whole userFeeds
     * value, not appending as load-more does.
     */
    suspend fun getUserFeedList(userId: String, nextPageToken: String = "") = withContext(ioDispatcher) {
        val res = communityApiService.getUserFeed(userId, nextPageToken)
        res.data?.let {
            model.userFeeds = it
        }
        // Set after the request whether or not data came back, so the screen can leave its initial
        // state even when the load fails.
        model.firstInit = true
    }

    @Stable
    data class MoreMenuItem(val title: String, val iconType: IconType, val onClick: () -> Unit) {

        /**
         * The menu items built in this class use only Warning.
         */
        sealed class IconType {
            object DisLike : IconType()
            object Delete : IconType()
            object Warning : IconType()
        }
    }

    /**
     * Selects which items the more-menu builds; DeleteComment adds nothing in this view model.
     */
    sealed class MoreMenuType {
        data object ComplaintUser : MoreMenuType()
        data class DeleteComment(val feed: Feed) : MoreMenuType()
        data class ComplaintFeed(val feed: Feed) : MoreMenuType()
    }

    /**
     * Following is checked from the loaded interactionStatus. Unfollowing waits for dialog
     * confirmation and is launched in a new coroutine because the dialog callback cannot suspend.
     */
    private suspend fun onFollows() {
        if (CommunityDataCenter.isFollowing(model.userInfo.interactionStatus)) {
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
     * Tracking runs before the request, and the target comes from the loaded userInfo, not the
     * constructor userId. The response is returned but onFollows ignores it, and the model is not
     * changed here.
     */
    private suspend fun dealFollowStatus(action: KimiFollowAction): RpcResponse<UserRelationStatus> = withContext(ioDispatcher) {
        if (action == KimiFollowAction.Follow) {
            CommunityProfileTracker.personalHomePageFollow("客态", authorUserId = userId)
        } else {
            CommunityProfileTracker.personalHomePageFollowCancel("客态", authorUserId = userId)
        }
        val targetUserId = model.userInfo.userBase.userId
        val data = communityApiService.modifyFollow(targetUserId, action)
        return@withContext data
    }

    /**
     * The title puts userName between two string resources. Only the right button's handler calls
     * onUnfollow.
     */
    fun showUnFollowDialog(userName: String = "", onUnfollow: () -> Unit) {
        showDialog {
            title(getStringResource(Res.string.text_no_following) + " "+ userName + " "+ getStringResource(Res.string.question_suffix))
            leftButtonText(getStringResource(Res.string.text_continue_following))
            rightButtonText(getStringResource(Res.string.text_no_following))
            leftButtonColor(DialogColor.TextInvert)
            rightButtonColor(DialogColor.TextError)
            onRightButtonClick {
                onUnfollow()
            }
        }
    }
}
