/*
 * Drives the detail page of a single community moment, keeping all observable page state in
 * CommunityMomentDetailModel and mapping each incoming event to a handler in registerAllEvents.
 * Loading starts with InitRefreshEvent: refreshSync fetches the moment, the first page of similar
 * moments and the first page of comments in parallel, and then the route's action, highlight flag
 * and preset comment id are applied once. Later pages come through the refresh-comment and
 * refresh-similar events, which are gated by loading and no-more flags. dispatchEvent sends events
 * flagged by isNeedLogin to the login flow, and several handlers also check AccountManager.isLogin
 * themselves before calling the moment, mute and complaint services on the IO dispatcher. Like,
 * favorite and mute results are written to CommunityDataCenter, and the collectors started in init
 * bring newer feeds and author info back into the model.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequest
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.MomentVoteAction
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionAskKimiChat
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionDislikeComment
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionDislikeMoment
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionFavoriteMoment
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionLikeComment
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionLikeMoment
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent.ActionEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent.MuteMoment
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent.SimilarMomentLikeEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.ComplaintEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.CreateComment
import com.garnolio.kimichat.community.logic.CommunityEvents.DeleteComment
import com.garnolio.kimichat.community.logic.CommunityEvents.DislikeReasonsEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.HideDislikeReasonsEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.LoadSubComments
import com.garnolio.kimichat.community.logic.CommunityEvents.MoreMenuEvent
import com.garnolio.kimichat.community.logic.CommunityEvents.ShowHideComplaintEvent
import com.garnolio.kimichat.community.logic.createCommentInternal
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.requestComments
import com.garnolio.kimichat.community.logic.requestSubComments
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuItem
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuType
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_comment
import kimi.shared.generated.resources.failed_and_retry
import kimi.shared.generated.resources.feedback_failed_and_retry
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.refresh_failed_and_retry
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.submit_failed_and_retry
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built from the route that opened the page. The route's cacheId, originId, action,
 * pinnedCommentId and presetCommentId all feed the model created below. provideModel returns that
 * model, so every state change the UI sees goes through its fields.
 */
@Immutable
class CommunityMomentDetailViewModel(route: MainPages.CommunityMomentDetailRoute) :
    BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {
    /**
     * 静音
     */
    val muteService = MuteService()

    private val chatService = ChatService()

    /**
     * 帖子相关
     */
    private val momentService = MomentService()

    /**
     * The cache entry is cast to Feed; a missing entry yields the placeholder, so the model always
     * starts with a feed whose moment carries the route's origin id.
     */
    val model = CommunityMomentDetailModel(
        route,
        // Fall back to a placeholder feed holding only the origin id when nothing is cached
        CommunityDataCenter.getCache<Feed>(route.cacheId) ?: Feed(
            feedId = route.originId,
            _moment = Moment(
                id = route.originId
            )
        ),
    )

    /**
     * Reads the current I18NSwitch language on every access instead of storing a copy.
     */
    val languageCode: String
        get() = I18NSwitch.getLanguage()

    /**
     * Backing fields for the read-only properties below. The id fields are nullable, but the
     * getters turn null into an empty string.
     */
    private var _id: String? = null
    private var _commentId: String? = null
    private var _nickName: String = ""
    private var _avater: String = ""
    private var _createTime: String? = "-"
    private var _shortId: String = ""
    private var _mdid: String = ""

    /**
     * Never null for callers: a missing _id reads as an empty string.
     */
    val momentId: String
        get() = _id ?: ""

    val shortId: String
        get() = _shortId

    /**
     * Like momentId, a null _commentId reads as an empty string.
     */
    val commentId: String
        get() = _commentId ?: ""

    val mdid: String
        get() = _mdid

    /**
     * Starts two collectors in the view model scope. Each keeps collecting for as long as its
     * coroutine runs, so updates made elsewhere keep reaching this page while it is alive.
     */
    init {
        kimiViewModelScope.launch {
            CommunityDataCenter.feedsUpdates.collect { entry ->
                // Nothing is shown yet while the moment has no id.
                if (model.momentState.moment.id.isEmpty()) return@collect

                // Keep only an updated feed whose moment shares its id with the moment shown
                // here, so a new version of the same moment is still matched.
                if (entry.feed.moment.id != model.momentState.moment.id) return@collect

                // The updated feed replaces the displayed feed.
                model.momentState = entry.feed
            }
        }

        kimiViewModelScope.launch {
            // Only updates from the moment's author are applied, so views reading the author's
            // user info refresh.
            CommunityDataCenter.userInfoUpdates.collect(UserInfoCacheCollector(this@CommunityMomentDetailViewModel))
        }
    }

    companion object {
        const val TAG = "CommunityMomentDetailViewModel"

        /**
         * Only the companion can reassign this, while TAB_SIMILAR_MOMENTS stays fixed at 1. The
         * two indices follow the order of bottomListTabs.
         */
        var TAB_COMMENT = 0
            private set
        const val TAB_SIMILAR_MOMENTS = 1
        /**
         * Initial value of bottomBarIndex. Neither tab index (0 or 1) equals this value, so no tab
         * counts as chosen until something sets the index.
         */
        const val DEFAULT_BOTTOM_BAR_INDEX_VALUE = Int.MAX_VALUE - 1
        /**
         * Tab titles for the bottom list. Position 0 is comments and position 1 is similar
         * moments, matching TAB_COMMENT and TAB_SIMILAR_MOMENTS.
         */
        val bottomListTabs = listOf(
            "评论",
            "相关动态",
        )
    }

    @Stable
    data class CommentPresetUIState(val timestamp: Long, val preset: CommentPreset)

    /**
     * Holds the page's observable state. Most fields are backed by KimiMutableState or
     * kimiMutableStateListOf. commentMoreMap is a plain HashMap whose values are MutableIntState,
     * so adding a key is not observed, but changing an existing entry's value is.
     */
    @Immutable
    class CommunityMomentDetailModel(
        val detailRoute: MainPages.CommunityMomentDetailRoute,
        feed: Feed,
        val defaultComments: Comment = Comment(momentId = feed.moment.id)
    ) : BaseModel() {

        /**
         * Replaced after a comment is created, by the feed-update collector in init, and by
         * whatever the moment refresh writes. refreshSync reads it once at the start of a refresh.
         */
        var momentState: Feed by KimiMutableState(feed)

        /**
         * Filled page by page in refreshSimilarMoments. The list is cleared only when a first-page
         * request (empty token) returns items, so an empty first page keeps the old list on
         * screen.
         */
        val similarMomentsState: MutableList<MomentCard> = kimiMutableStateListOf()
        /**
         * Holds the nextPageToken of the last similar-moments page. An empty value sets
         * noMoreSimilarMoments, and appends send this token back to continue from that page.
         */
        var similarMomentsTokens: String by KimiMutableState("")

        /**
         * Items for the more menu. The list is rebuilt from scratch each time the menu is shown
         * and emptied when it is hidden.
         */
        val moreMenuDateList: MutableList<OtherProfileViewModel.MoreMenuItem> = kimiMutableStateListOf()

        /**
         * The current comment list. Refreshes, sub-comment loads, dislikes and comment creation
         * each replace the whole value rather than editing it in place.
         */
        var commentsState: ListCommentsResponse by KimiMutableState(ListCommentsResponse())

        var bottomBarIndex: Int by KimiMutableIntState(DEFAULT_BOTTOM_BAR_INDEX_VALUE)

        /**
         * Set during the init refresh to true exactly when the route names a pinned comment.
         */
        var showHighlight: Boolean by KimiMutableState(false)

        /**
         * Starts as defaultComments, an empty Comment that carries only the moment id.
         * ResetSelectCommentEvent returns it to such an empty comment and keeps the same momentId.
         */
        var selectedCommentState: Comment by KimiMutableState(defaultComments)

        /**
         * Copied from the route on the first successful init refresh, unless it already equals
         * ACTION_STATE_RESET. ActionEvent can overwrite it at any time.
         */
        var actionState: String by KimiMutableState("")

        /**
         * The route's preset comment id, copied in during the init refresh. handleFillInputEvent
         * clears it after one attempt, so a preset is applied at most once.
         */
        var presetCommentIdState: String by KimiMutableState("")

        var editingTypeState: String by KimiMutableState("")

        /**
         * Target of the report dialog. The report item in the more menu fills it with the moment
         * id and TYPE_MOMENT, and handleComplaintEvent reads it when the text is submitted.
         */
        var complaintTypeState: Complaint by KimiMutableState(Complaint())

        /**
         * State of the dislike-reason dialog. HideDislikeReasonsEvent calls its onDismiss and then
         * resets it to the hidden default.
         */
        var dislike: DisLikeReasonState by KimiMutableState(DisLikeReasonState())

        /**
         * Keyed by comment id. loadSubComments sets the entry to 2 after each load, and creates
         * the entry at 0 first when it is missing.
         */
        val commentMoreMap: HashMap<String, MutableIntState> = hashMapOf()

        /**
         * 当前评论输入框
         * Null means no preset text to append. The timestamp lets the same preset, picked twice,
         * give two unequal values, so each pick still counts as a change.
         */
        var commentAppendText: CommentPresetUIState? by KimiMutableState<CommentPresetUIState?>(null)

        var bottomListHeight: Int by KimiMutableState(0)

        // 评论列表使用的刷新标志位
        var noMoreComment: Boolean by KimiMutableState(true)

        /**
         * Like noMoreComment, this starts true. Append requests are therefore dropped until a
         * loaded page reports that more data exists.
         */
        var noMoreSimilarMoments: Boolean by KimiMutableState(true)

        /**
         * Set only after an init refresh succeeds. While it is true, later InitRefreshEvents
         * return at once; a failed refresh leaves it false, so the init event can run again.
         */
        var isInitRefresh: Boolean by KimiMutableState(false)

        /**
         * Set to true at the start of refreshSync on the IO dispatcher and set back to false on
         * Main once all three requests have finished.
         */
        var isRefreshing: Boolean by KimiMutableState(false)

        /**
         * Both loading flags are set only for append loads. While a flag is true, further refresh
         * events of that kind are dropped, including non-append ones.
         */
        var isLoadingMoreComment: Boolean by KimiMutableState(false)
        var isLoadingMoreSimilarMoments: Boolean by KimiMutableState(false)
        /**
         * Holds the message of the last refreshSync failure and is emptied after a refresh in
         * which every request succeeded. handleInitRefreshEvent stops early while it is non-empty.
         */
        var error: String by KimiMutableState("")

    }

    @Stable
    data class RecommendItem(
        val id: String,
        val title: String,
        val content: String,
    )

    @Stable
    data class SimilarMomentItem(
        val id: String,
        val title: String,
        val content: String = "",
        val author: String,
        val imgUrl: String = "",
        val momentType: Int = 0,
        val momentVia: String = "",
        val momentTrackVia: String = "",
    ) {
        /**
         * Joins title and content with a newline when both are set, and otherwise returns
         * whichever one is non-empty. Example: title "A" with empty content gives "A"; both empty
         * gives "".
         */
        fun getRecommendText(): String {
            return when {
                title.isNotEmpty() && content.isNotEmpty() -> "$title\n$content"
                title.isNotEmpty() -> title
                content.isNotEmpty() -> content
                else -> ""
            }
        }
    }

    // 不喜欢原因弹窗状态
    @Stable
    data class DisLikeReasonState(
        val isShow: Boolean = false,
        val reasons: List<MuteReason> = emptyList(),
        val id: String = "",
        val type: MuteObjectType = MuteObjectType.MUTE_OBJECT_TYPE_UNSPECIFIED,
        val onSubmit: (List<DislikeItem>, String) -> Unit = { _, _ -> },
        val onDismiss: () -> Unit = {},
    )

    /**
     * 第一次进入
     */
    private val _isFirstEntry = KimiMutableState(true)
    /**
     * Read-only view of the first-entry flag. It starts true, and resetFirstEntry turns it false;
     * nothing in this class sets it back to true.
     */
    val isFirstEntry: State<Boolean> = _isFirstEntry
    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    /**
     * Sentinel compared with actionState in handleInitRefreshEvent. When actionState already
     * equals it, the route's action, highlight flag and preset id are not applied.
     */
    private val ACTION_STATE_RESET = "action_state_reset"

    /**
     * BaseViewModel uses this to expose the same model instance that every handler below mutates.
     */
    override fun provideModel() = model

    // Connects each community detail and moment event type to its handler on the view model.
    override fun registerAllEvents() {
        register(CommunityDetailEvent.InitRefreshEvent::class) {
            handleInitRefreshEvent()
        }
        // Runs the full three-request refresh without checking isInitRefresh, and does not reapply
        // the route's action, highlight or preset.
        register(CommunityDetailEvent.RefreshEvent::class) {
            refreshSync()
        }
        // Drops the event while a comment page is loading, or when an append is requested after
        // the last page. Example: append=true with noMoreComment=true returns at once, while
        // append=false still reloads.
        register(CommunityDetailEvent.RefreshCommentEvent::class) {
            if (model.isLoadingMoreComment || (it.append && model.noMoreComment)) return@register
            if (it.append) {
                model.isLoadingMoreComment = true
            }
            // append=false reloads from the start (refresh=true); append=true asks for the next
            // page after the current state.
            refreshComments(model.momentState, !it.append)
            // Switches to Main after the request so the loading state is reset on the main thread.
            withContext(Dispatchers.Main){
                mainRefreshComments()
            }
        }

        register(CommunityDetailEvent.RefreshSimilarMomentEvent::class) {
            // Same gate as for comments, using the similar-moment loading and no-more flags.
            if (model.isLoadingMoreSimilarMoments || (it.append && model.noMoreSimilarMoments)) return@register
            if (it.append) {
                model.isLoadingMoreSimilarMoments = true
            }
            // An append continues from the stored token. Otherwise the empty token requests the
            // first page, which replaces the list if it has items.
            refreshSimilarMoments(model.momentState.moment.id,if (it.append) model.similarMomentsTokens else "")
            withContext(Dispatchers.Main){
                mainRefreshSimilarMoments()
            }
        }

        register(CommunityDetailEvent.ResetSelectCommentEvent::class) {
            // Keeps only the momentId, so the next comment targets the moment itself rather than
            // the previously selected comment.
            model.selectedCommentState = Comment(momentId = model.selectedCommentState.momentId)
        }

        register(CreateComment::class) {
            // Login is checked inside createComment. The callback below runs only when creation
            // reports success.
            createComment(it) { _, response, feed, _ ->
                Log.e("CommunityMomentDetailViewModel") {
                    "update comment createComment:"
                }
                // Null response or feed values keep the current state, so a partial result never
                // blanks the list or the moment.
                model.commentsState = response ?: model.commentsState
                model.momentState = feed ?: model.momentState
            }
        }

        register(DeleteComment::class) {
            deleteComment(it)
        }

        register(ActionDislikeComment::class) {
            // Toggles the dislike: a comment that is already disliked is sent with dislike=false.
            // Comments use MUTE_OBJECT_TYPE_BOT_COMMENT. The first lambda only tracks the chosen
            // reasons, joined with commas; the second is onMute.
            onDislike(it.comment.id,
                !it.isDisliked,
                MuteObjectType.MUTE_OBJECT_TYPE_BOT_COMMENT,
                true,
                { items, advice ->
                    CommunityTracker.momentDetailCommentUnlikeReasonClick(
                        it.moment.moment.id,
                        it.moment.moment.content.type.number,
                        it.comment.rootComment.id,
                        it.parent?.id ?: "",
                        it.comment.id,
                        items.joinToString(",") { item -> item.content },
                        advice
                    )
                },
                { remark, success ->
                    if (success) {
                        val comment = it.comment
                        // Flips the comment's isDisliked flag locally instead of reloading the
                        // list. The new response is applied on the Main dispatcher through
                        // dislikeCommentMain.
                        val response = updateCommentDislike(
                            model.commentsState,
                            it.parent,
                            comment
                        )
                        kimiViewModelScope.launch(Dispatchers.Main) {
                            dislikeCommentMain(response)
                        }
                    }
                }
            )
        }

        register(ActionDislikeMoment::class) {
            // The moment dislike targets feedId and uses the type and dialog flag carried by the
            // event.
            onDislike(it.moment.feedId,
                !it.isDisliked,
                it.type,
                it.showFeedbackDialog,
                { items, advisor ->
                    CommunityTracker.momentDetailUnlikeReasonClick(
                        it.moment.moment.id,
                        it.moment.moment.content.type.number,
                        items.joinToString(",") { item -> item.content },
                        advisor
                    )
                },
                { _, success ->
                    if (success) {
                        val moment = it.moment
                        // Only the shared feed cache is updated here, with isMuted flipped (false
                        // becomes true, and true becomes false). momentState is not assigned
                        // directly.
                        CommunityDataCenter.updateFeedCache(
                            moment.copy(
                                _moment = moment.moment.copy(
                                    _interactionStatus = moment.moment.interactionStatus.copy(
                                        isMuted = !moment.moment.interactionStatus.isMuted
                                    )
                                )
                            )
                        )
                    }
                }
            )
        }

        register(ActionLikeComment::class) {
            updateComments(it)
        }
        register(LoadSubComments::class) {
            loadSubComments(it)
        }
        register(CommunityDetailEvent.FillInput::class) {
            handleFillInputEvent()
        }

        register(DislikeReasonsEvent::class) {
            // Submits the reasons the user checked, plus free-text advice, for the object id given
            // by the event.
            onAppendMuteReasons(it.type, it.list, it.id, it.advice, it.onSubmit)
        }

        register(HideDislikeReasonsEvent::class) {
            // Calls the old state's onDismiss before resetting, so the callback stored with the
            // open dialog still runs.
            model.dislike.onDismiss()
            model.dislike = DisLikeReasonState()
        }
        register(CommunityDetailEvent.FollowEvent::class) {
            clickFollow()
        }

        register(ActionLikeMoment::class) {
            handleLikeMomentEvent(it)
        }

        register(ActionFavoriteMoment::class) {
            handleFavoriteMomentEvent(it)
        }

        register(ActionAskKimiChat::class) {
            askKimiChat(it)
        }

        register(ActionEvent::class) {
            Log.e("sampledev") {
                "ActionEvent: ${it.action} , old=${model.actionState}"
            }
            // Overwrites actionState with no check. Setting it to ACTION_STATE_RESET before the
            // init refresh stops the route's action from being applied.
            model.actionState = it.action
        }

        register(MuteMoment::class) {
            handleMuteMomentEvent()
        }

        register(MoreMenuEvent::class) {
            handleMoreMenuEvent(it)
        }

        register(ShowHideComplaintEvent::class) {
            // Replaces the report target with the event's complaint exactly as given.
            model.complaintTypeState = it.complaint
        }

        register(ComplaintEvent::class) {
            handleComplaintEvent(it)
        }

        register(SimilarMomentLikeEvent::class) {
            handleSimilarLikeMomentEvent(it.momentCard)
        }
    }

    /**
     * These wrappers pass the whole view model to helpers and are called from Main-dispatcher
     * blocks after page requests or dislike updates.
     */
    private fun mainRefreshComments() = resetLoadingComment(this)

    private fun mainRefreshSimilarMoments() = resetLoadingSimilar(this)

    private fun dislikeCommentMain(response: ListCommentsResponse) = commentDislikeUpdate(this, response)

    /**
     * The list is cleared on every show, so repeated shows never stack items. Only ComplaintFeed
     * adds an item; any other type leaves the menu empty.
     */
    private fun handleMoreMenuEvent(event: MoreMenuEvent) {
        if (event.isShow) {
            model.moreMenuDateList.clear()
            val type = event.type
            if (type is MoreMenuType.ComplaintFeed) {
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        getStringResource(Res.string.report),
                        MoreMenuItem.IconType.Warning,
                    ) {
                        // Choosing report stores this moment as the complaint target, and
                        // handleComplaintEvent later submits it.
                        model.complaintTypeState = Complaint(
                            id = model.momentState.moment.id,
                            type = Complaint.TYPE_MOMENT,
                        )
                    }
                )
            }
        } else {
            model.moreMenuDateList.clear()
        }
    }

    private suspend fun handleComplaintEvent(event: ComplaintEvent) {
        // Tracks the submit click before the request, whether or not the request then succeeds.
        CommunityDetailTracker.commentFeedbackSubmitClick(model.momentState)
        withContext(ioDispatcher) {
            // Reads the complaint target set by the report menu item.
            val complaint = model.complaintTypeState
            // A null data field counts as failure; the server message is shown if there is one,
            // otherwise the generic submit-failed text.
            val response = getCommunityApiService().createComplaint(
                complaint.id,
                complaint.type,
                event.text
            )
            val responseData = response.data
            if (responseData == null) {
                showToast(response.message ?: getStringResource(Res.string.submit_failed_and_retry))
            } else {
                showToast(getStringResource(Res.string.feedback_success))
            }
        }
    }

    private fun loadSubComments(event: LoadSubComments) {
        // Runs in a separate coroutine on IO, so the event handler returns at once. The request
        // gets the whole current comment state, the parent comment, the pinned comment id and the
        // append flag.
        kimiViewModelScope.launch(ioDispatcher) {
            val response = requestSubComments(
                model.commentsState,
                event.comment,
                model.detailRoute.pinnedCommentId,
                event.append
            )
            val newComments = response.data
            if (newComments != null) {
                // On success the returned response replaces the whole comment state. On failure
                // the state is left as it was and a toast is shown.
                model.commentsState = newComments
            } else {
                showToast(response.message ?: getStringResource(Res.string.failed_and_retry))
            }
            // The entry is set to 2 after both success and failure.
            val intState = model.commentMoreMap.getOrPut(event.comment.id) {
                mutableIntStateOf(0)
            }
            intState.value = 2
        }
    }

    private suspend fun askKimiChat(event: ActionAskKimiChat) {
        // Logged-in users act at once; otherwise the action resumes after a successful login.
        if (AccountManager.isLogin()) {
            askKimiChatAction(event)
        } else {
            requestLogin(from = "community_action_ask_kimi_chat") { result ->
                if (result == LoginResult.LOGIN_SUCCESS) {
                    // After a successful login, the action runs in a new coroutine in the view
                    // model scope. Any other login result drops it.
                    kimiViewModelScope.launch { askKimiChatAction(event) }
                }
            }
        }
    }

    /**
     * Like and unlike of a single comment, gated on login.
     */
    private suspend fun updateComments(event: ActionLikeComment) {
        // Both paths share this wrapper. It reads model.commentsState when it runs, so after a
        // login it uses the state current at that moment.
        val like: suspend () -> Unit = {
            updateCommentsInternal(event.comment, model.commentsState, event.parent, event)
        }
        if (AccountManager.isLogin()) {
            like()
        } else {
            requestLogin(from = "community_action_like_comment") { result ->
                if (result == LoginResult.LOGIN_SUCCESS) {
                    // After login, the like runs on the IO dispatcher. The logged-in path runs in
                    // the caller's context instead.
                    kimiViewModelScope.launch(ioDispatcher) { like() }
                }
            }
        }
    }

    /**
     * Sends the checked reason ids and the advice text for one object. onSubmit runs only when
     * data is non-null, after the success toast, and still inside the IO context.
     */
    private suspend fun onAppendMuteReasons(
        objectType: MuteObjectType,
        checkedIds: List<DislikeItem>,
        dislikeId: String,
        checkedText: String,
        onSubmit: (List<DislikeItem>, String) -> Unit
    ) {
        withContext(ioDispatcher) {
            val request = AppendMuteReasonsRequest(
                objectType = objectType,
                objectId = dislikeId,
                advice = checkedText,
                reasonIds = checkedIds.map { it.id },
            )
            val response = muteService.appendMuteReasons(request)
            val data = response.data
            if (data == null) {
                showToast(
                    response.message ?: getStringResource(Res.string.feedback_failed_and_retry),
                )
            } else {
                // Shows the server's msg when it is non-empty, otherwise the generic success text.
                val content =
                    data.msg.ifEmpty { getStringResource(Res.string.feedback_success) }
                showToast(
                    content,
                )
                onSubmit(checkedIds, checkedText)
            }
        }
    }

    /**
     * Returns a new response with one comment's isDisliked flipped. With a parent, only the
     * matching sub-comment under that parent changes; without one, only a matching top-level
     * comment changes. Each changed comment is also written to the comment cache. Example: parent
     * P with subs S1 and S2, target S2: P is copied with S2 flipped, and all other entries stay
     * the same objects.
     */
    private fun updateCommentDislike(
        comments: ListCommentsResponse,
        parent: Comment?,
        comment: Comment
    ): ListCommentsResponse {

        val newComments = comments.comments.map { value ->
            if (parent != null) {
                if (value.id == parent.id) {
                    value.copy(
                        subComments = value.subComments.map { sub ->
                            if (sub.id == comment.id) {
                                sub.copy(
                                    _interactionStatus = sub.interactionStatus.copy(
                                        isDisliked = !sub.interactionStatus.isDisliked,
                                    )
                                ).also {
                                    CommunityDataCenter.updateCommentCache(it)
                                }
                            } else {
                                sub
                            }
                        }
                    )
                } else {
                    value
                }
            } else {
                if (value.id == comment.id) {
                    value.copy(
                        _interactionStatus = value.interactionStatus.copy(
                            isDisliked = !value.interactionStatus.isDisliked,
                        )
                    ).also {
                        CommunityDataCenter.updateCommentCache(it)
                    }
                } else {
                    value
                }
            }
        }
        return comments.copy(comments = newComments)
    }

    /**
     * Events flagged by isNeedLogin go to eventRequestLogin by name and never reach their
     * registered handler. All other events use the base dispatch.
     */
    override suspend fun dispatchEvent(event: Event) {
        when {
            event.isNeedLogin() -> eventRequestLogin(event.name)
            else -> super.dispatchEvent(event)
        }
    }

    /**
     * Mutes (dislike = true) or unmutes the target; onMute gets the target id and whether the
     * request went through. onCompleted is kept for the reason dialog that follows a dislike.
     */
    fun onDislike(
        momentId: String, dislike: Boolean, type: MuteObjectType, isReply: Boolean = false,
        onCompleted: (itemList: List<DislikeItem>, commentId: String) -> Unit,
        onMute: (momentId: String, dislike: Boolean) -> Unit = { _, _ -> }
    ) {
        // Returns immediately; the mute request runs in a new coroutine, and results arrive only
        // through onMute.
        kimiViewModelScope.launch {
            onDislikeMute(dislike, this@CommunityMomentDetailViewModel, type, momentId, isReply, onMute)
        }
    }

    /**
     * 处理刷新动作
     */
    private suspend fun handleInitRefreshEvent() {
        // Once the init refresh has succeeded, repeated init events do nothing.
        if (model.isInitRefresh) return

        refreshSync()
        // A failed refresh skips the route state and leaves isInitRefresh false, so a later
        // InitRefreshEvent retries the whole step.
        if (model.error.isNotEmpty()) {
            return
        }
        // The route's action, highlight flag and preset id are applied only while actionState is
        // not the reset sentinel.
        if (model.actionState != ACTION_STATE_RESET) {
            model.actionState = model.detailRoute.action
            model.showHighlight = model.detailRoute.pinnedCommentId.isNotEmpty()
            model.presetCommentIdState = model.detailRoute.presetCommentId
        }

        model.isInitRefresh = true
    }

    /**
     * 处理 Fill Comment Input 事件
     */
    private fun handleFillInputEvent() {
        // 填充评论
        if (model.presetCommentIdState.isNotEmpty()) {
            // 根据preset Id从momentState中查找到对应的preset
            val preset = model.momentState.moment.commentPresets.firstOrNull { it.id == model.presetCommentIdState }

            // A preset id that matches none of the moment's presets sets no text, but the id is
            // still cleared below. A new timestamp makes repeated picks distinct values.
            if (preset != null) {
                model.commentAppendText = CommentPresetUIState(
                    timestamp = currentTimeMillis(),
                    preset = preset,
                )
            }

            model.presetCommentIdState = ""
        }
    }

    private suspend fun handleSimilarLikeMomentEvent(action: MomentCard) {
        val momentId = action.id
        // The vote follows the card's current like flag: a liked card sends CANCEL_LIKE, and an
        // unliked card sends LIKE.
        val result = momentService.voteMoment(
            VoteMomentRequest(
                momentId = momentId,
                voteAction = if (action.getInteractionStatus().isLiked) {
                    MomentVoteAction.MOMENT_VOTE_ACTION_CANCEL_LIKE
                } else {
                    MomentVoteAction.MOMENT_VOTE_ACTION_LIKE
                },
            )
        )

        val liked = result.data
        if (liked != null) {
            // A card that is no longer in the list is not updated, but the click is still tracked.
            val index = model.similarMomentsState.indexOfFirst { it.id == momentId }
            if (index >= 0) {
                // Despite their names, oldStatus and oldStat hold the new values, built from the
                // card in the event. Example: liked with 5 likes becomes unliked with 4; unliked
                // with 5 becomes liked with 6.
                val oldStatus = action.getInteractionStatus().copy(isLiked = !action.getInteractionStatus().isLiked)
                val oldStat = action.getStat().copy(
                    likeNum = action.getStat().likeNum + if (action.getInteractionStatus().isLiked) {
                        -1 // 减一
                    } else {
                        1 // 加一
                    },
                )

                model.similarMomentsState[index] = action.copy(
                    _stat = oldStat,
                    _interactionStatus = oldStatus,
                )
            }

            // isLike is the state after the vote, the opposite of the card's previous flag.
            CommunityTracker.recommendMomentLikeClick(
                momentId = action.id,
                momentType = action.type.number,
                via = action.via,
                trackVia = action.trackVia,
                isLike = !action.getInteractionStatus().isLiked,
                page = "moment_detail",
            )
        } else {
            // A failed vote only logs; the card and the like count stay as they were, and no toast
            // is shown.
            Log.d(TAG) { "handleSimilarLikeMomentEvent voteMoment err" }
        }
    }

    private suspend fun handleLikeMomentEvent(action: CommunityEvents.ActionLikeMoment) {
        val moment = action.moment
        // Read before the update, so the tracked event names the action taken: a moment that was
        // already liked is tracked as like_cancel.
        val isLiked = moment.moment.interactionStatus.isLiked
        val result = updateMomentLike(action)
        if (result != null) {
            CommunityTracker.trackCommon(
                event = if (isLiked) {
                    "moment_detail_like_cancel"
                } else {
                    "moment_detail_like"
                },
                pageName = "moment_detail",
                action = if (isLiked) "like_cancel" else "like",
                objectType = "moment",
                objectArgs = KimiJsonObject().apply {
                    putString("moment_id", result.feedId)
                    putInt("moment_type", result.moment.content.type.number)
                },
                feed = result,
            )
            // Only the shared cache receives the new feed; momentState is not assigned here.
            CommunityDataCenter.updateFeedCache(result)
        }
    }

    private suspend fun handleFavoriteMomentEvent(action: CommunityEvents.ActionFavoriteMoment) {
        val result = updateMomentFavorite(action)
        if (result != null) {
            // Read from the returned feed, that is, after the change, to choose between favorite
            // and cancel tracking.
            val isCollect = result.moment.interactionStatus.isCollected
            if (isCollect) {
                CommunityProfileTracker.momentFavorite(
                    result,
                    "moment_detail",
                    KimiJsonObject().apply {
                        putString("moment_id", result.feedId)
                        putInt("moment_type", result.moment.content.type.number)
                    }
                )
            } else {
                CommunityProfileTracker.momentFavoriteCancel(
                    result,
                    "moment_detail",
                    KimiJsonObject().apply {
                        putString("moment_id", result.feedId)
                        putInt("moment_type", result.moment.content.type.number)
                    }
                )
            }
            CommunityDataCenter.updateFeedCache(result)
        }
    }

    private suspend fun handleMuteMomentEvent() {
        // Tracks the feedback click first, then mutes the displayed moment by its id on IO.
        CommunityDetailTracker.commentFeedbackClick(true, model.momentState)
        withContext(ioDispatcher) {
            val result = muteService.mute(
                MuteRequest(
                    objectType = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                    objectId = model.momentState.moment.id,
                )
            )

            if (result.data == null) {
                // Server message is preferred; the generic retry text is shown only when the
                // message is empty.
                showToast(result.message.ifEmpty { getStringResource(Res.string.submit_failed_and_retry) })
            } else {
                // On success, a null or empty server message falls back to the generic feedback
                // text.
                val messageText = result.message.takeIf { !it.isNullOrEmpty() }
                    ?: getStringResource(Res.string.feedback_success)
                showToast(messageText)
            }
        }
    }

    private suspend fun createComment(
        comment: CommunityEvents.CreateComment,
        success: (Comment?, ListCommentsResponse?, Feed?, id: String?) -> Unit = { _, _, _, _ -> }
    ) {
        // Without a login, the method returns at once. The comment is created only after a
        // successful login, in a new coroutine; any other login result drops it.
        if (AccountManager.isLogin().not()) {
            requestLogin(from = "community_create_comment") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    kimiViewModelScope.launch {
                        createCommentInternal(comment, success)
                    }
                }
            }
            return
        }

        createCommentInternal(comment, success)
    }

    //刷新主要的3个接口
    private suspend fun refreshSync() {
        // The three requests run as async children of this scope, so the block waits for all of
        // them. Each one yields an empty or null string on success and a message on failure.
        withContext(ioDispatcher) {
            model.isRefreshing = true
            val momentState = model.momentState
            // momentState is read once, so all three requests use the same feed even if a
            // collector replaces it while they run.
            val getMomentResult =
                async { momentTask(momentState, this@CommunityMomentDetailViewModel) }
            val listSimilarMomentsResult =
                async { refreshSimilarMoments(momentState.moment.id, "") }
            val listCommentsResult =
                async { refreshComments(momentState, true) }
            val resultList = awaitAll(
                getMomentResult,
                listSimilarMomentsResult,
                listCommentsResult,
            )

            // The first non-empty message, in the order moment, similar, comments, is shown as a
            // toast and stored in model.error. If every message is empty, the error is cleared.
            val error = resultList.firstOrNull { !it.isNullOrEmpty() }
            if (error == null) {
                model.error = ""
            } else {
                val realError =
                    error.ifEmpty {
                        getStringResource(Res.string.refresh_failed_and_retry)
                    }
                showToast(realError)
                model.error = realError
            }
            Log.i("community.net") { "refresh done" }

            // isRefreshing is cleared on the main thread, after error has been set.
            withContext(Dispatchers.Main) {
                model.isRefreshing = false
            }
        }
    }

    internal suspend fun refreshComments(
        moment: Feed,
        refresh: Boolean
    ): String {
        // Passes !refresh as the append flag together with the current state, so an append
        // continues after the comments already loaded.
        val commentsState = model.commentsState
        val pinnedCommentId = model.detailRoute.pinnedCommentId
        // the first page loads more comments than the following ones
        val result = requestComments(moment, commentsState, !refresh, if (refresh) 10 else 3, pinnedCommentId)
        // When data is null, the old state is kept and noMoreComment is recomputed from it.
        val data = (result.data ?: commentsState)
        Log.e(TAG) { "update comment refres: $data" }
        model.noMoreComment =
            (data.comments.size < 0) || data.isLastPage
        model.commentsState = data
        // Returns an empty string on success and the result message otherwise, which is the
        // contract refreshSync relies on.
        return if (result.successful) {
            ""
        } else {
            result.message
        }
    }

    internal suspend fun refreshSimilarMoments(
        momentId: String,
        pageToken: String
    ): String {
        val listSimilarMomentsRequest = ListSimilarMomentsRequest(
            momentId = momentId,
            _pageToken = pageToken
        )
        val result = momentService.listSimilarMoments(listSimilarMomentsRequest)
        // When data is null, nothing in the model changes and only the message is returned.
        result.data?.let {
            it.items.let { list ->
                if (list.isNotEmpty()) {
                    if (pageToken.isEmpty()) model.similarMomentsState.clear()
                    model.similarMomentsState += list
                }
                // The token and the no-more flag are updated even for an empty page, so an empty
                // page with an empty token ends paging.
                model.similarMomentsTokens = it.nextPageToken
                model.noMoreSimilarMoments = model.similarMomentsTokens.isEmpty()
            }
        }
        return if (result.successful) {
            ""
        } else {
            result.message
        }
    }

    private suspend fun clickFollow() {
        // The following state and the author name are read before any dialog opens, so the action
        // uses the state at click time.
        val following = with(CommunityDataCenter) {
            model.momentState.moment.author.relationStatus.isFollowing()
        }
        val name = model.momentState.moment.author.userBase.name

        // Local helper shared by the confirm path and the direct path; it runs the follow toggle
        // on IO.
        suspend fun action() {
            withContext(ioDispatcher) {
                clickFollowAction(this@CommunityMomentDetailViewModel, following)
            }
        }

        // Unfollowing asks for confirmation first; following runs at once.
        if (following) {
            showDialog {
                title(
                    getStringResource(Res.string.text_no_following) + " $name " +
                        getStringResource(Res.string.question_suffix)
                )
                leftButtonText(getStringResource(Res.string.text_continue_following))
                rightButtonText(getStringResource(Res.string.text_no_following))
                leftButtonColor(DialogColor.TextInvert)
                rightButtonColor(DialogColor.TextError)
                // Only the right button starts the unfollow, in a new coroutine in the view model
                // scope.
                onRightButtonClick {
                    kimiViewModelScope.launch {
                        action()
                    }
                }
            }
        } else {
            action()
        }
    }

    /**
     * Always asks for confirmation first; deletion happens only from the dialog's right button.
     */
    fun deleteComment(comment: CommunityEvents.DeleteComment) {
        showDialog {
            deleteCommentDialogOptions(this@CommunityMomentDetailViewModel, comment, this)
        }
    }

    /**
     * The model parameter is this view model, not the page model. The right button calls
     * deleteCommentInternal on it.
     */
    private fun deleteCommentDialogOptions(model: CommunityMomentDetailViewModel, comment: CommunityEvents.DeleteComment, builder: KimiDialogOptions.Builder) {
        builder.title(getStringResource(Res.string.delete_comment))
        builder.leftButtonText(getStringResource(Res.string.cancel))
        builder.leftButtonColor(DialogColor.TextInvert)
        builder.rightButtonText(getStringResource(Res.string.delete))
        builder.rightButtonColor(DialogColor.TextError)
        builder.onRightButtonClick {
            model.deleteCommentInternal(comment)
        }
    }

    /**
     * Runs the deletion on IO in a new coroutine, passing the parent list, the comment and the
     * moment taken from the event.
     */
    private fun deleteCommentInternal(comment: CommunityEvents.DeleteComment) {
        val commentParent = comment.comments
        val commentTest = comment.comment
        val moment = comment.moment
        kimiViewModelScope.launch(ioDispatcher) {
            deleteCommentInternalAction(
                selectedComment = commentTest,
                comments = commentParent,
                moment = moment,
                viewModel = this@CommunityMomentDetailViewModel
            )
        }
    }
}
