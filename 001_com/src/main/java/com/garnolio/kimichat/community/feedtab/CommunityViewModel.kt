/*
 * Backs the community feed tab: CommunityViewModel owns one CommunityModel whose
 * Compose-observable fields the UI reads, and turns the events bound in registerAllEvents into
 * network calls and model updates. Events that need login are stopped in dispatchEvent, and the
 * like, favorite and ask actions also check login themselves and retry after a successful login.
 * Feed loading runs refresh, updateLoadingState, fetchNewFeeds, updateModelState and
 * handleRefreshFeedback in that order on the io dispatcher. Each of these replaces discoveryFeeds
 * with a new ListFeedsResponse instead of changing it in place. Collectors started in init merge
 * updates broadcast by CommunityDataCenter back into the shown list. The companion formats counts
 * and timestamps for display.
 */
package com.garnolio.kimichat.community.feedtab

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FeedType
import com.garnolio.kimi.proto.moment.v1.FollowService
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.data.CommunityData
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.askKimiChatInternal
import com.garnolio.kimichat.community.logic.complaintSubmit
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.fastVoteComment
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.requestFeeds
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.days_ago
import kimi.shared.generated.resources.feedback_failed_and_retry
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.hours_ago
import kimi.shared.generated.resources.just
import kimi.shared.generated.resources.load_failed_and_retry
import kimi.shared.generated.resources.minutes_ago
import kimi.shared.generated.resources.refresh_failed_and_retry
import kimi.shared.generated.resources.yesterday
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Holds the feed-tab state in model, the single CommunityModel returned by provideModel, so events
 * and the UI work on the same instance.
 */
@Immutable
class CommunityViewModel(
    communityData: CommunityData,
) : BaseViewModel<CommunityViewModel.CommunityModel>() {

    val chatModel = ChatModel()
    val model = CommunityModel(communityData)

    internal val muteService = MuteService()
    internal val followService = FollowService()

    init {
        // The data centers are initialised only when this config check passes, but the three
        // collectors below are launched either way.
        if (KimiABConfigs.community()) {
            CommunityDataCenter.init()
            NotificationDataCenter.init()
        }

        kimiViewModelScope.launch {
            // Each update carries a whole feed; FeedCacheCollector copies its counts and flags into
            // the entry with the same feedId.
            CommunityDataCenter.feedsUpdates.collect(FeedCacheCollector<Unit>(this@CommunityViewModel))
        }
        // Author updates get the same merge treatment for user info as feed updates do.
        kimiViewModelScope.launch {
            CommunityDataCenter.userInfoUpdates.collect(UserInfoCacheCollector<Unit>(this@CommunityViewModel))
        }
        // Comment updates are collected for the whole life of kimiViewModelScope, like the two
        // collectors above.
        kimiViewModelScope.launch {
            CommunityDataCenter.commentUpdates.collect(CommentCacheCollector<Unit>(this@CommunityViewModel))
        }
    }

    private val comentService: CommentService = CommentService()

    // 是否是第一次打开
    private val _isFirstEntry: KimiMutableState<Boolean> = KimiMutableState(true)
    /**
     * Read-only view of the first-entry flag; it starts true and resetFirstEntry only ever sets it
     * to false, so it cannot go back to true for this view model.
     */
    val isFirstEntry: State<Boolean> = _isFirstEntry

    override fun provideModel(): CommunityModel = model

    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    /**
     * The login gate runs before any registered handler. An event that reports isNeedLogin only
     * triggers the login request under its name, and super.dispatchEvent is never reached for it.
     */
    override suspend fun dispatchEvent(event: Event) {
        if (event.isNeedLogin()) {
            eventRequestLogin(event.name)
            return
        }
        super.dispatchEvent(event)
    }

    override fun registerAllEvents() {
        register(CommunityEvents.ActionLikeMoment::class) { event ->
            updateMoment(event)
        }

        register(CommunityEvents.ActionFavoriteMoment::class) {
            favoriteMoment(it)
        }

        register(CommunityEvents.ActionAskKimiChat::class) { event ->
            askKimiChat(event)
        }

        register(CommunityEvents.CommunityFeedTabEvent.ClearSelectUIStateEvent::class) {
            // Setting this to null clears the deprecated MomentUIState selection.
            model.selectedUIState = null
        }

        // 更多按钮点击
        register(CommunityEvents.MoreMenuEvent::class) { event ->
            handleMoreMenuEvent(event, this)
        }

        // 提交点选反馈点击
        register(CommunityEvents.DislikeReasonsEvent::class) { event ->
            onAppendMuteReasons(event.type, event.list, event.id, event.advice)
        }
        // 关闭点选反馈弹窗
        register(CommunityEvents.HideDislikeReasonsEvent::class) {
            // The current dislike state is told to dismiss first, then replaced with a fresh
            // DisLikeReasonState so the next dialog opens without the old choices.
            model.dislike.onDismiss()
            model.dislike = CommunityMomentDetailViewModel.DisLikeReasonState()
        }
        // 提交投诉
        register(CommunityEvents.ComplaintEvent::class) { event ->
            val reason = model.complaintType
            // The complaint type is read before the reset below, and the reset to a default
            // Complaint follows the submit, so the submit always gets the type the user picked.
            complaintSubmit(reason, event.text, event.page)
            model.complaintType = Complaint()
        }
        // 显示or隐藏投诉弹窗
        register(CommunityEvents.ShowHideComplaintEvent::class) { event ->
            model.complaintType = event.complaint
        }
        // 上报选择的兴趣
        register(CommunityEvents.ReportInterestsEvent::class) {
            // Each toggle only edits model.selectList; nothing is sent until a cancel or submit
            // event arrives.
            reportSelect(it)
        }
        // 提交兴趣
        register(CommunityEvents.SubmitInterestsEvent::class) {
            interestsSubmit(it)
        }
        // 取消兴趣点选
        register(CommunityEvents.CancelInterestsSelectEvent::class) {
            cancelInterestsSelect(it)
        }
        // 点赞评论
        register(CommunityEvents.ActionFastLikeComment::class) { event ->
            // 拿到这个点赞评论的动态 feed
            val feed = event.feed
            // isLiked and likeNum are captured before the vote, so the callback flips from the
            // pre-click values. For example, liked with 5 becomes not liked with 4, and not liked
            // with 5 becomes liked with 6.
            val like = event.commentCard.isLiked
            val count = event.commentCard.likeNum
            val comment = event.commentCard
            // The model is only updated inside the callback passed to fastVoteComment, so the
            // bubble changes only when that helper calls back.
            fastVoteComment(comentService, comment) {
                val feedsList = model.discoveryFeeds.feeds
                val newFeeds = feedsList.map { dst ->
                    if (dst.feedId == feed.feedId) {
                        // The replacement entry is built from event.feed but takes its moment from
                        // the shown entry dst, with only hotComment's likeNum and isLiked changed.
                        feed.copy(
                            _moment = dst.moment.copy(
                                _hotComment = dst.moment.hotComment.copy(
                                    likeNum = count + if (like) -1 else 1,
                                    isLiked = !like
                                )
                            )
                        )
                    } else {
                        dst
                    }
                }
                model.discoveryFeeds = model.discoveryFeeds.copy(feeds = newFeeds)
                // The tracker receives the like state from before the toggle, not the new one.
                CommunityTracker.trackCommentLikeClick(
                    event.feed,
                    event.commentCard.id,
                    like,
                    "bubble",
                )
            }
        }
    }

    /**
     * Sends the chosen dislike reasons for one object and reports the outcome as a toast. onSubmit
     * defaults to a no-op, so callers here get only the toast and the tracking.
     */
    private suspend fun onAppendMuteReasons(
        type: MuteObjectType,
        list: List<DislikeItem>,
        id: String,
        advice: String,
        onSubmit: (List<DislikeItem>, String) -> Unit = { _, _ -> }
    ) = withContext(ioDispatcher) {
        val request = AppendMuteReasonsRequest(
            objectType = type,
            objectId = id,
            advice = advice,
            reasonIds = list.map { it.id }
        )
        // Success is decided by result.data being non-null. An empty server msg falls back to the
        // localised success text.
        val result = muteService.appendMuteReasons(request)
        val data = result.data
        if (data != null) {
            val msg = data.msg.ifEmpty { getStringResource(Res.string.feedback_success) }
            showToast(msg)
            onSubmit(list, advice)
            // The feed is looked up by moment id only for tracking. If it is not in the shown
            // list, the content type is reported as 0.
            val feed = model.discoveryFeeds.feeds.firstOrNull { it.moment.id == id }
            CommunityTracker.discoveryUnlikeReasonClick(
                id,
                feed?.moment?.content?.type?.number ?: 0,
                list.joinToString(",") { it.content }
            )
        } else {
            // On failure the server message is shown when there is one, otherwise the generic
            // retry text.
            val tips = result.message ?: getStringResource(Res.string.feedback_failed_and_retry)
            showToast(tips)
        }
    }

    fun onSearchBtnClick() {
        CommunityTracker.searchButtonClick()
        model.showSearch = true
    }

    private suspend fun cancelInterestsSelect(event: CommunityEvents.CancelInterestsSelectEvent) =
        withContext(ioDispatcher) {
            // Returns early on an empty selection, so a cancel with nothing picked sends no
            // report.
            if (model.selectList.isEmpty()) return@withContext
            // The report sends event.list, not model.selectList. The model list is cleared
            // afterwards in either case.
            communityApiService.reportSelection(event.list)
            model.selectList.clear()
        }

    private suspend fun reportSelect(event: CommunityEvents.ReportInterestsEvent) =
        withContext(ioDispatcher) {
            // The selection shown in the dialog is kept in the model; cancel reports it and
            // submit sends it.
            if (event.isSelect) {
                // The contains check keeps an item from being added twice when the same select
                // event repeats.
                if (!model.selectList.contains(event.item)) model.selectList.add(event.item)
            } else {
                model.selectList.remove(event.item)
            }
        }

    private suspend fun interestsSubmit(event: CommunityEvents.SubmitInterestsEvent) =
        withContext(ioDispatcher) {
            // Delegates to the interestsSubmit overload that takes this view model, which can then
            // reach the model and the services.
            interestsSubmit(event, this@CommunityViewModel)
        }

    internal suspend fun deleteUserMoment(momentId: String) = withContext(ioDispatcher) {
        deleteUserMomentInternal(momentId)
    }

    /**
     * Drops the moment from the shown feed list; called after this page deletes it and for deletes
     * broadcast by CommunityDataCenter.
     */
    internal fun onDeleteMoment(momentId: String) {
        val feeds = model.discoveryFeeds.feeds
        // When no entry matches, discoveryFeeds is left as it is, so no new state value is written
        // and observers are not notified.
        if (feeds.none { it.moment.id == momentId }) return
        model.discoveryFeeds = model.discoveryFeeds.copy(feeds = feeds.filter { it.moment.id != momentId })
    }

    /**
     * Writes the incoming feed to the shared cache, then copies into the matching shown entry only
     * the like and comment counts, the liked and disliked flags and the author's follow status.
     * Every other field keeps the shown copy's value. The merged response is stored in the model
     * and also returned to the caller.
     */
    internal fun updateFeed(it: Feed): ListFeedsResponse {
        // 更新feed到缓存
        CommunityDataCenter.updateFeedCache(it)
        val uiFeeds = model.discoveryFeeds
        val feeds = model.discoveryFeeds.feeds.map { feed ->
            if (feed.feedId == it.feedId) {
                feed.copy(
                    _moment = feed.moment.copy(
                        _stat = feed.moment.stat.copy(
                            likeNum = it.moment.stat.likeNum,
                            commentNum = it.moment.stat.commentNum
                        ),
                        _interactionStatus = feed.moment.interactionStatus.copy(
                            isLiked = it.moment.interactionStatus.isLiked,
                            isDisliked = it.moment.interactionStatus.isDisliked,
                        ),
                        _author = feed.moment.author.copy(
                            _relationStatus = feed.moment.author.relationStatus.copy(
                                followStatus = it.moment.author.relationStatus.followStatus,
                            )
                        )
                    )
                )
            } else {
                feed
            }
        }
        val r = uiFeeds.copy(
            feeds = feeds
        )
        model.discoveryFeeds = r
        return r
    }

    private fun updateMoment(event: CommunityEvents.ActionLikeMoment) {
        // When the user is not logged in, the like is retried only if login returns LOGIN_SUCCESS.
        // Any other result drops the action silently.
        if (AccountManager.isLogin()) {
            updateMomentInternal(event)
        } else {
            requestLogin(from = "community_action_like_moment") { loginResult ->
                if (loginResult === LoginResult.LOGIN_SUCCESS) {
                    updateMomentInternal(event)
                }
            }
        }
    }

    private fun updateMomentInternal(event: CommunityEvents.ActionLikeMoment) {
        val feed = event.moment
        // The like request runs on the io dispatcher and is handed the view model so the helper
        // can update model state.
        kimiViewModelScope.launch(ioDispatcher) {
            updateMomentInternalAction(feed, event, this@CommunityViewModel)
        }
    }

    private fun favoriteMoment(event: CommunityEvents.ActionFavoriteMoment) {
        // Same login-then-retry pattern as the like action, under its own login source string.
        if (AccountManager.isLogin()) {
            favoriteMomentInternal(event)
        } else {
            requestLogin(from = "community_action_save_moment") { loginResult ->
                if (loginResult === LoginResult.LOGIN_SUCCESS) {
                    favoriteMomentInternal(event)
                }
            }
        }
    }

    private fun favoriteMomentInternal(event: CommunityEvents.ActionFavoriteMoment) {
        val feed = event.moment
        kimiViewModelScope.launch(ioDispatcher) {
            favoriteMomentInternal(feed, event)
        }
    }

    private suspend fun askKimiChat(chat: CommunityEvents.ActionAskKimiChat) {
        if (AccountManager.isLogin()) {
            // Logged-in users go straight to the chat call inside the current coroutine.
            askKimiChatInternal(chat)
        } else {
            requestLogin(from = "community_action_ask_kimi_chat") { loginResult ->
                if (loginResult === LoginResult.LOGIN_SUCCESS) {
                    // The login callback is a plain lambda, so the suspending chat call is
                    // launched in kimiViewModelScope once login succeeds.
                    kimiViewModelScope.launch {
                        askKimiChatInternal(chat)
                    }
                }
            }
        }
    }

    fun refreshNoFeedsAndScrollTop() {
        // Skipped while the list has never loaded (empty and not last page). updateLoadingState
        // still turns the refresh indicator on because fromInit is false.
        if (model.isInitialized()) {
            model.listScrollToTop = true
            refresh(append = false, fromInit = false)
        }
    }

    fun refreshAndScrollToTop() {
        // The refresh flag is set right away, before the launched coroutine runs, so the indicator
        // shows with no delay.
        model.isRefreshingFeeds = true
        model.listScrollToTop = true
        refresh(append = false, fromInit = false)
    }

    /**
     * append true loads the next page and false reloads from the top. fromInit true skips the
     * loading flags, which suits the first load where no indicator is wanted.
     */
    fun refresh(append: Boolean, fromInit: Boolean = false) {
        kimiViewModelScope.launch(ioDispatcher) {
            updateLoadingState(append, fromInit)
            // The old response is captured before the fetch so the feedback step can compare old
            // and new lists.
            val uiFeeds = model.discoveryFeeds
            val newFeeds = fetchNewFeeds(append, uiFeeds)
            updateModelState(newFeeds)
            handleRefreshFeedback(append, uiFeeds, newFeeds)

            Log.i("community.net") { "refresh done" }
        }
    }

    private suspend fun updateLoadingState(append: Boolean, fromInit: Boolean) {
        if (fromInit) {
            return
        }
        // Load-more and refresh use separate flags, and updateModelState clears both after any
        // fetch.
        if (append) {
            model.isLoadingMore = true
        } else {
            // The refresh flag alone drives the pull-to-refresh indicator; updateModelState
            // clears it again once the request is done.
            model.isRefreshingFeeds = true
        }
    }

    private suspend fun fetchNewFeeds(
        append: Boolean, uiFeeds: ListFeedsResponse
    ): ListFeedsResponse {
        // topMomentId is passed to this request and then cleared in updateModelState, so it
        // applies to one fetch only.
        val topMomentId = model.topMomentId
        val result = requestFeeds(topMomentId, uiFeeds, append, false)
        // An empty errorTips means success. On failure the server message wins, otherwise the text
        // depends on the mode: load-failed for append, refresh-failed for a refresh.
        var errorTips = if (result.data == null) {
            result.message ?: if (append) {
                getStringResource(Res.string.load_failed_and_retry)
            } else {
                getStringResource(Res.string.refresh_failed_and_retry)
            }
        } else {
            ""
        }
        if (errorTips.isNotEmpty()) {
            showToast(errorTips)
        }
        // Only load-more failures stay in model.error. A refresh always clears it, even when it
        // failed, since the toast already told the user.
        model.error = if (append) errorTips else ""
        // On failure the old response is returned unchanged, so the list the user sees survives a
        // failed request.
        return result.data ?: uiFeeds
    }

    /**
     * Runs whether the fetch succeeded or not. It clears the loading flags, marks the first init
     * done and takes noMoreContent from the response's isLastPage.
     */
    private fun updateModelState(newFeeds: ListFeedsResponse) {
        model.topMomentId = ""
        model.discoveryFeeds = newFeeds
        CommunityTracker.trackDiscoveryCardAll()
        model.isRefreshingFeeds = false
        model.isLoadingMore = false
        model.isFirstInit = false
        model.noMoreContent = newFeeds.isLastPage
    }

    private suspend fun handleRefreshFeedback(
        append: Boolean,
        uiFeeds: ListFeedsResponse,
        newFeeds: ListFeedsResponse
    ) {
        // Runs after updateModelState, so isInitialized already reflects the newly fetched
        // response.
        manageNetworkListenerAfterRefresh()
        showNewContentNotification(append, uiFeeds, newFeeds)
        handleInterestPopup(uiFeeds, newFeeds)
    }

    /**
     * Only a pull refresh on an already-loaded list can show the banner. The data-class comparison
     * with the old response decides whether anything changed, and the flag stays true for 1000 ms.
     */
    private suspend fun showNewContentNotification(
        append: Boolean, uiFeeds: ListFeedsResponse, newFeeds: ListFeedsResponse
    ) {
        if (!append && model.isInitialized()) {
            if (newFeeds.feeds.isNotEmpty() && uiFeeds != newFeeds) {
                model.newContent = true
                delay(1000)
                model.newContent = false
            }
        }
    }

    /**
     * Holds the running network-change collection. It is cancelled before a new one starts, so at
     * most one is active from this view model.
     */
    var networkChangeJob: Job? = null

    private suspend fun manageNetworkListenerAfterRefresh() {
        val initialized = model.isInitialized()
        // The listener starts only while the list is still uninitialised, that is, empty and not
        // marked last page, for example after a failed first load.
        if (!initialized) {
            networkChangeJob?.cancel()
            // coroutineScope does not return until the launched collection finishes, so the later
            // steps in handleRefreshFeedback wait on it.
            coroutineScope {
                networkChangeJob = launch {
                    collectNetworkChanges(this)
                }
            }
        }
    }

    private fun handleInterestPopup(uiFeeds: ListFeedsResponse, newFeeds: ListFeedsResponse) {
        // Only the change from an empty list to a non-empty one counts, and only while the
        // community tab is showing. A refresh of an already-filled list never triggers the popup.
        if (uiFeeds.feeds.isEmpty() && newFeeds.feeds.isNotEmpty() && CommunityDataCenter.inCommunityTab) {
            val firstOrNull = newFeeds.feeds.firstOrNull {
                it.feedType === FeedType.FEED_TYPE_INTEREST_CARD
            }
            // The first feed typed as an interest card supplies the card. Without one, the model's
            // card stays as it was and nothing is shown.
            val interestCard = firstOrNull?.interestCard
            if (interestCard != null) {
                model.interestCard = interestCard
            } else {
                return
            }
            // 第一次弹窗
            val shown = KimiDataCenter.hasShownInterestDialog.value
            // The half dialog appears once: the shown mark is set before the status change, so
            // later first loads only update interestCard.
            if (!shown) {
                KimiDataCenter.markShowInterestDialog()
                // 显示半弹
                model.interestStatus = InterestStatus.ShowHalf
                return
            }
        }
    }

    /**
     * Per-moment state holder kept only for selectedUIState. The companion strings name editing
     * types and actions, and moment and comments are observable state seeded from the constructor
     * arguments.
     */
    @Deprecated(message = "use CommunityModel instead")
    @Stable
    data class MomentUIState(
        val communityViewModel: CommunityViewModel,
        val defaultMoment: Feed,
        val defaultComments: Comment = Comment()
    ) {
        companion object {
            val EDITING_TYPE_COMMENT = "comment"
            val ACTION_GOTO_CREATE_COMMENT = "action_goto_create_comment"
            val ACTION_GOTO_COMMENTS = "action_goto_comments"
            val ACTION_GOTO_CHAT = "action_goto_chat"
            val ACTION_STATE_RESET = "action_state_reset"
        }

        var moment by KimiMutableState(defaultMoment)
        var comments by KimiMutableState(ListCommentsResponse())
    }

    /**
     * Every var backed by KimiMutableState is observable by Compose. The view model replaces these
     * values instead of mutating them, except for the two state lists.
     */
    @Stable
    data class CommunityModel(
        val data: CommunityData,
    ) : BaseModel() {
        @TODO(user = Coder.HOUZHENDONG, message = "删除")
        var selectedUIState by KimiMutableState<MomentUIState?>(null)

        // 一次性的，首次启动，进入动态tab
        var isFirstInit by KimiMutableState(true)

        val moreMenuDateList = kimiMutableStateListOf<OtherProfileViewModel.MoreMenuItem>()

        var discoveryFeeds by KimiMutableState(ListFeedsResponse())
        var isRefreshingFeeds by KimiMutableState(false)
        var newContent by KimiMutableState(false)
        var listScrollToTop by KimiMutableState(false)
        /**
         * This is a plain field, not observable state: it is read by the next fetchNewFeeds and
         * then reset to empty in updateModelState.
         */
        var topMomentId: String = ""
        /**
         * Starts true and is then overwritten from isLastPage after each fetch.
         */
        var noMoreContent by KimiMutableState(true)
        var isRefreshing by KimiMutableState(false)
        var isLoadingMore by KimiMutableState(false)
        var error by KimiMutableState("")

        /**
         * True once a response has content or the server marked the last page. An empty but
         * finished feed therefore counts as loaded, and an empty unfinished one does not.
         */
        fun isInitialized(): Boolean {
            return discoveryFeeds.feeds.isNotEmpty() || discoveryFeeds.isLastPage
        }

        var complaintType by KimiMutableState(Complaint())
        var pendingDeleteFeedId by KimiMutableState("")
        var pendingDeleteFeedUserId by KimiMutableState("")

        var dislike by KimiMutableState(CommunityMomentDetailViewModel.DisLikeReasonState())

        var interestStatus by KimiMutableState(InterestStatus.Idle)
        var interestCard by KimiMutableState(InterestCard())
        /**
         * The interests picked in the dialog; reportSelect keeps each item at most once.
         */
        val selectList = kimiMutableStateListOf<SelectInterest>()
        var showInterestItem by KimiMutableState(true)

        // 搜索
        var showSearch by KimiMutableState(false)
    }

    /**
     * Display formatting shared by the community screens.
     */
    companion object {
        const val TAG = "CommunityViewModel"

        // 大数缩写，例如 12.3万、146.7 thousand
        fun formatNum(num: Int): String {
            // Chinese uses ten-thousand based units and other languages use thousand based units.
            // All values are truncated to one decimal, not rounded.
            val isZh = I18NSwitch.isChinese()
            return when {
                num < 10000 -> num.toString()
                isZh && num < 10000 * 1000 -> {
                    // Example: 123456 / 10000.0 = 12.3456, times 10 is 123.456, toInt gives 123,
                    // and 123 / 10.0 gives "12.3万".
                    val value = (num / 10000.0 * 10).toInt() / 10.0
                    "${value}万"
                }

                isZh && num < 1_0000_0000 -> {
                    val value = (num / 1000_0000.0 * 10).toInt() / 10.0
                    "${value}千万"
                }

                isZh && num < 10_0000_0000 -> {
                    val value = (num / 1_0000_0000.0 * 10).toInt() / 10.0
                    "${value}亿"
                }

                // Chinese values of 10_0000_0000 and above still use the 亿 unit, so the number in
                // front of it can grow past 10.
                isZh -> {
                    val value = (num / 1_0000_0000.0 * 10).toInt() / 10.0
                    "${value}亿"
                }

                !isZh && num < 1_000_000 -> {
                    // Example: 146789 / 1000.0 = 146.789, times 10 is 1467.89, toInt gives 1467,
                    // and 1467 / 10.0 gives "146.7 thousand".
                    val value = (num / 1_000.0 * 10).toInt() / 10.0
                    "$value thousand"
                }

                !isZh && num < 1_000_000_000 -> {
                    val value = (num / 1_000_000.0 * 10).toInt() / 10.0
                    "$value million"
                }

                !isZh && num < 1_000_000_000_000L -> {
                    val value = (num / 1_000_000_000.0 * 10).toInt() / 10.0
                    "$value billion"
                }

                else -> {
                    val value = (num / 1_000_000_000_000.0 * 10).toInt() / 10.0
                    "$value trillion"
                }
            }
        }

        /**
         * Formats an epoch-millisecond timestamp relative to now in the system time zone. now is a
         * parameter so callers can pass a fixed reference time.
         */
        fun formatTime(
            timestamp: Long,
            now: Long = Clock.System.now().toEpochMilliseconds(),
            withTime: Boolean = false
        ): String {
            val tz = TimeZone.currentSystemDefault()
            val current = Instant.fromEpochMilliseconds(now).toLocalDateTime(tz)
            val input = Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(tz)

            // 记住Jan 1, 1970 00:00:00 GMT == 0
            return if (current.year != input.year) {
                input.format(
                    LocalDateTime.Format {
                        byUnicodePattern(if (withTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd")
                    }
                )
            } else {
                if (!withTime) {
                    // elapsed is in seconds. A timestamp ahead of now gives a negative value,
                    // which falls into the first branch.
                    val elapsed = (now - timestamp) / 1000
                    when {
                        elapsed < 60 -> {
                            getStringResource(Res.string.just)
                        }

                        elapsed < 60 * 60 -> {
                            getStringResource(
                                Res.string.minutes_ago,
                                elapsed / 60,
                            )
                        }

                        else -> {
                            // For same-year timestamps, the calendar-day difference via dayOfYear
                            // picks the wording. With now at 10:00 and a timestamp at 08:30 the
                            // same day, elapsed is 5400 and the result is hours_ago with 1.
                            val intervalDay = current.dayOfYear - input.dayOfYear
                            when {
                                intervalDay < 1 -> {
                                    getStringResource(
                                        Res.string.hours_ago,
                                        elapsed / 3600,
                                    )
                                }

                                // A difference of one calendar day shows yesterday plus the clock
                                // time, even when fewer than 24 hours have passed.
                                intervalDay < 2 -> {
                                    getStringResource(
                                        Res.string.yesterday,
                                        input.format(
                                            LocalDateTime.Format {
                                                byUnicodePattern("HH:mm")
                                            }
                                        )
                                    )
                                }

                                // Two to four days back use days_ago with the day count; anything
                                // older in the same year falls to the month-day format.
                                intervalDay <= 4 -> {
                                    getStringResource(
                                        Res.string.days_ago,
                                        intervalDay,
                                    )
                                }

                                else -> {
                                    // 超过4天的
                                    input.format(
                                        LocalDateTime.Format {
                                            byUnicodePattern(if (withTime) "MM-dd HH:mm" else "MM-dd")
                                        }
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // With withTime set, a same-year timestamp skips the relative wording and
                    // always shows month, day and time.
                    input.format(
                        LocalDateTime.Format {
                            byUnicodePattern(if (withTime) "MM-dd HH:mm" else "MM-dd")
                        }
                    )
                }
            }
        }
    }
}
