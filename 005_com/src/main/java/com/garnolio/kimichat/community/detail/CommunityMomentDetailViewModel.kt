package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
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
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.createCommentInternal
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.requestComments
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_comment
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.refresh_failed_and_retry
import kimi.shared.generated.resources.submit_failed_and_retry
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
     * This is read on every access, so a language change shows up at once without any cached copy.
     */
    val languageCode: String
        get() = I18NSwitch.getLanguage()

    private var _id: String? = null
    private var _commentId: String? = null
    private var _nickName: String = ""
    private var _avater: String = ""
    private var _createTime: String? = "-"
    private var _shortId: String = ""
    private var _mdid: String = ""

    /**
     * An unset id reads as an empty string, so callers never see null; the same holds for
     * commentId.
     */
    val momentId: String
        get() = _id ?: ""

    val shortId: String
        get() = _shortId

    val commentId: String
        get() = _commentId ?: ""

    val mdid: String
        get() = _mdid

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
         * Int.MAX_VALUE - 1 sits far outside any real tab index.
         */
        const val DEFAULT_BOTTOM_BAR_INDEX_VALUE = Int.MAX_VALUE - 1
        val bottomListTabs = listOf(
            "评论",
            "相关动态",
        )
    }

    @Stable
    data class CommentPresetUIState(val timestamp: Long, val preset: CommentPreset)

    @Immutable
    class CommunityMomentDetailModel(
        val detailRoute: MainPages.CommunityMomentDetailRoute,
        feed: Feed,
        val defaultComments: Comment = Comment(momentId = feed.moment.id)
    ) : BaseModel() {

        var momentState: Feed by KimiMutableState(feed)

        val similarMomentsState: MutableList<MomentCard> = kimiMutableStateListOf()
        /**
         * Paging token for similar moments; empty until a response supplies one.
         */
        var similarMomentsTokens: String by KimiMutableState("")

        val moreMenuDateList: MutableList<OtherProfileViewModel.MoreMenuItem> = kimiMutableStateListOf()

        var commentsState: ListCommentsResponse by KimiMutableState(ListCommentsResponse())

        var bottomBarIndex: Int by KimiMutableIntState(DEFAULT_BOTTOM_BAR_INDEX_VALUE)

        var showHighlight: Boolean by KimiMutableState(false)

        var selectedCommentState: Comment by KimiMutableState(defaultComments)

        var actionState: String by KimiMutableState("")

        var presetCommentIdState: String by KimiMutableState("")

        var editingTypeState: String by KimiMutableState("")

        var complaintTypeState: Complaint by KimiMutableState(Complaint())

        var dislike: DisLikeReasonState by KimiMutableState(DisLikeReasonState())

        /**
         * Keyed by string, one int state per entry. A plain HashMap, so adding or removing keys
         * does not trigger recomposition; only changes to the stored int states do.
         */
        val commentMoreMap: HashMap<String, MutableIntState> = hashMapOf()

        /**
         * 当前评论输入框
         * Null means no preset text to append. The timestamp lets the same preset, picked twice,
         * give two unequal values, so each pick still counts as a change.
         */
        var commentAppendText: CommentPresetUIState? by KimiMutableState<CommentPresetUIState?>(null)

        /**
         * Starts at 0 until a real height is set.
         */
        var bottomListHeight: Int by KimiMutableState(0)

        // 评论列表使用的刷新标志位
        var noMoreComment: Boolean by KimiMutableState(true)

        /**
         * Also starts true, blocking similar-moment paging until the first response says more
         * exist.
         */
        var noMoreSimilarMoments: Boolean by KimiMutableState(true)

        var isInitRefresh: Boolean by KimiMutableState(false)

        /**
         * Each flag is backed by KimiMutableState, so a change can trigger recomposition of the
         * views that read it.
         */
        var isRefreshing: Boolean by KimiMutableState(false)

        var isLoadingMoreComment: Boolean by KimiMutableState(false)
        var isLoadingMoreSimilarMoments: Boolean by KimiMutableState(false)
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
        fun getRecommendText(): String {
            return when {
                // Joins with a newline only when both are set; e.g. title "A" and content "B" give
                // "A\nB". With neither set, the result is an empty string.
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
    val isFirstEntry: State<Boolean> = _isFirstEntry
    /**
     * The flag only goes from true to false; nothing here sets it back.
     */
    fun resetFirstEntry() {
        _isFirstEntry.value = false
    }

    private val ACTION_STATE_RESET = "action_state_reset"

    override fun provideModel() = model

    override suspend fun dispatchEvent(event: Event) {
        when {
            // Events flagged as needing login are diverted to a login request by name and never
            // reach the base dispatcher.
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
        kimiViewModelScope.launch {
            onDislikeMute(dislike, this@CommunityMomentDetailViewModel, type, momentId, isReply, onMute)
        }
    }

    /**
     * 处理刷新动作
     */
    private suspend fun handleInitRefreshEvent() {
        // Runs only once per view model instance: after a successful pass, later init-refresh
        // events are ignored so a recomposition or re-entry does not reload the detail or re-apply
        // the route's highlight and preset state.
        if (model.isInitRefresh) return

        refreshSync()
        // A failed refresh leaves isInitRefresh false, so the next init-refresh event tries again
        // instead of being blocked by the once-only guard.
        if (model.error.isNotEmpty()) {
            return
        }
        // When actionState has been set to ACTION_STATE_RESET, the route's action, highlight and
        // preset comment id are not re-applied, so a consumed route action does not fire a second
        // time.
        if (model.actionState != ACTION_STATE_RESET) {
            model.actionState = model.detailRoute.action
            model.showHighlight = model.detailRoute.pinnedCommentId.isNotEmpty()
            model.presetCommentIdState = model.detailRoute.presetCommentId
        }

        // Set last, only after a refresh with no error, so that a failed attempt can be retried.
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

            if (preset != null) {
                // The timestamp makes two fills of the same preset unequal, so the state change is
                // seen again when the same preset is chosen twice.
                model.commentAppendText = CommentPresetUIState(
                    timestamp = currentTimeMillis(),
                    preset = preset,
                )
            }

            // Cleared whether or not the preset was found, so a later fill event never re-inserts
            // the same preset text and an unknown id is simply dropped.
            model.presetCommentIdState = ""
        }
    }

    private suspend fun handleSimilarLikeMomentEvent(action: MomentCard) {
        val momentId = action.id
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
            // The card is looked up by id again because the list may have changed while the vote
            // request was in flight; if it is gone, only the tracking call below still runs.
            val index = model.similarMomentsState.indexOfFirst { it.id == momentId }
            if (index >= 0) {
                // Despite the name, this is the new state: the like flag flipped from the card
                // passed in, not from the list entry.
                val oldStatus = action.getInteractionStatus().copy(isLiked = !action.getInteractionStatus().isLiked)
                // Like count moves opposite to the old flag, e.g. a liked card with likeNum 10
                // becomes unliked with 9; an unliked card with 10 becomes liked with 11.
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

            CommunityTracker.recommendMomentLikeClick(
                momentId = action.id,
                momentType = action.type.number,
                via = action.via,
                trackVia = action.trackVia,
                isLike = !action.getInteractionStatus().isLiked,
                page = "moment_detail",
            )
        } else {
            Log.d(TAG) { "handleSimilarLikeMomentEvent voteMoment err" }
        }
    }

    private suspend fun handleLikeMomentEvent(action: CommunityEvents.ActionLikeMoment) {
        val moment = action.moment
        // Read before updateMomentLike so the tracked event reflects the state the user acted on:
        // a liked moment logs a cancel, an unliked one logs a like.
        val isLiked = moment.moment.interactionStatus.isLiked
        val result = updateMomentLike(action)
        // A null result means the update did not go through; nothing is tracked and the shared
        // feed cache keeps its old entry.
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
            // Pushes the changed card into the shared cache so other screens showing this moment
            // pick up the new like state.
            CommunityDataCenter.updateFeedCache(result)
        }
    }

    private suspend fun handleFavoriteMomentEvent(action: CommunityEvents.ActionFavoriteMoment) {
        val result = updateMomentFavorite(action)
        if (result != null) {
            // Read from the result, after the update, so the tracker call matches the new favorite
            // state.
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
        // Tracked before the request, so the click is recorded even when the mute fails.
        CommunityDetailTracker.commentFeedbackClick(true, model.momentState)
        // The mute request and both toasts run on ioDispatcher.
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
                // On success an empty message counts as missing too, so the default success text
                // is shown instead of a blank toast.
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
        // A logged-out user is sent to login first. The comment is created only after
        // LOGIN_SUCCESS, and in a new coroutine because the login callback is not suspending.
        if (AccountManager.isLogin().not()) {
            requestLogin(from = "community_create_comment") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    kimiViewModelScope.launch {
                        createCommentInternal(comment, success)
                    }
                }
            }
            // Returning here prevents a second createCommentInternal call below.
            return
        }

        createCommentInternal(comment, success)
    }

    //刷新主要的3个接口
    private suspend fun refreshSync() {
        withContext(ioDispatcher) {
            // Set before the three requests start. It is cleared on the main dispatcher once all
            // of them have finished, whether they succeeded or failed.
            model.isRefreshing = true
            val momentState = model.momentState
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

            // Results are checked in the order they were awaited, so a moment error wins over a
            // similar-moments error, which wins over a comments error. A null or empty string
            // counts as success.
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

            // The refreshing flag is reset on the main dispatcher, after the error state has been
            // set.
            withContext(Dispatchers.Main) {
                model.isRefreshing = false
            }
        }
    }

    internal suspend fun refreshComments(
        moment: Feed,
        refresh: Boolean
    ): String {
        val commentsState = model.commentsState
        val pinnedCommentId = model.detailRoute.pinnedCommentId
        // the first page loads more comments than the following ones
        val result = requestComments(moment, commentsState, !refresh, if (refresh) 10 else 3, pinnedCommentId)
        // On failure the current comment state is kept, so a failed refresh does not wipe the
        // comments already shown.
        val data = (result.data ?: commentsState)
        Log.e(TAG) { "update comment refres: $data" }
        model.noMoreComment =
            (data.comments.size < 0) || data.isLastPage
        model.commentsState = data
        // An empty string means success. Otherwise the server message is returned, for refreshSync
        // to pick the first error.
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
        result.data?.let {
            it.items.let { list ->
                if (list.isNotEmpty()) {
                    // Old items are replaced only on a first-page load (empty token) that returns
                    // items. An empty first page keeps the previously shown list.
                    if (pageToken.isEmpty()) model.similarMomentsState.clear()
                    model.similarMomentsState += list
                }
                // The token is stored even when the page is empty. An empty next token marks the
                // end of similar moments.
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
        val following = with(CommunityDataCenter) {
            model.momentState.moment.author.relationStatus.isFollowing()
        }
        val name = model.momentState.moment.author.userBase.name

        suspend fun action() {
            withContext(ioDispatcher) {
                clickFollowAction(this@CommunityMomentDetailViewModel, following)
            }
        }

        // Unfollowing asks for confirmation first. Following runs at once.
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
                onRightButtonClick {
                    // The dialog callback is not suspending, so the action is launched in the view
                    // model scope.
                    kimiViewModelScope.launch {
                        action()
                    }
                }
            }
        } else {
            action()
        }
    }

    fun deleteComment(comment: CommunityEvents.DeleteComment) {
        showDialog {
            // The delete runs only after the right button is confirmed.
            deleteCommentDialogOptions(this@CommunityMomentDetailViewModel, comment, this)
        }
    }

    /**
     * Fills the delete-comment confirmation dialog: left button cancels, right button deletes. The
     * delete runs only from the right-button callback, so building the dialog never removes
     * anything.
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

    private fun deleteCommentInternal(comment: CommunityEvents.DeleteComment) {
        val commentParent = comment.comments
        val commentTest = comment.comment
        val moment = comment.moment
        // The delete task runs on the IO dispatcher inside the view model scope, so it is
        // cancelled together with the view model.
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
