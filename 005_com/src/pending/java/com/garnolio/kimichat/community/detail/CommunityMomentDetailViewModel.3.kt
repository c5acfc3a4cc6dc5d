/*
 * Drives the community moment detail screen: handleEvent routes incoming actions to handlers that
 * refresh the moment, fill the comment box from a preset, vote on similar moments, like or
 * favorite the main moment, and mute it. All screen state lives in the nested Compose-observable
 * model, which the handlers change in place. The init refresh copies presetCommentId from the
 * route into presetCommentIdState, and the fill-comment handler consumes and clears it, so the
 * fill event does nothing until that refresh has run. Successful like and favorite results are
 * tracked and written back to CommunityDataCenter's feed cache.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.MomentVoteAction
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.submit_failed_and_retry
import kotlin.jvm.JvmName
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Immutable
class CommunityMomentDetailViewModel : BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {
    companion object {
        private val TAG = CommunityMomentDetailViewModel::class.typedName
    }

    /**
     * Two fills with the same preset still differ through the timestamp from currentTimeMillis, so
     * the new data class value is not equal to the old one and the Compose state change is
     * observed.
     */
    @Stable
    data class CommentPresetUIState(val timestamp: Long, val preset: CommentPreset)

    @Stable
    class CommunityMomentDetailModel : BaseModel() {
        val momentId by MUTABLE.own<String>()
        val commentId by MUTABLE.own<String?>(null)
        val momentState = CommunitySimpleMomentState()
        val currentSegmentMapState = mutableStateMapOf<String, TopicSegment?>()
        val relatedTopicAllState = mutableStateMapOf<String, List<ConversationTopic>>()
        // 订阅状态 key: cardId
        val subscribeStateMap = mutableStateMapOf<String, Subscribe>()

        val detailRoute by MUTABLE.own<MomentDetail>(MomentDetail())
        val momentCommentsState = mutableStateListOf<MomentComment>()
        val commentsState = CommunityCommentState()

        val similarMomentsState = mutableStateListOf<MomentCard>()

        /** 当前评论输入框 */
        var commentAppendText by mutableStateOf<CommentPresetUIState?>(null)

        /**
         * Preset id waiting to be put into the comment box; an empty string means nothing is
         * pending.
         */
        var presetCommentIdState by mutableStateOf("")

        var showHighlight by mutableStateOf(false)
        var error by mutableStateOf("")
        var loadingState by mutableStateOf<Boolean?>(null)

        /**
         * A plain field, not Compose state, because it only guards handleInitRefreshEvent and is
         * never drawn; it turns true only after a refresh that set no error.
         */
        var isInitRefresh = false

        var lastDetailAction: MutableState<DetailAction?> = mutableStateOf(null)
        /**
         * Holds the route action once copied; when it equals ACTION_STATE_RESET, later init
         * refreshes stop re-applying the route's action, highlight and preset.
         */
        var actionState by mutableStateOf<String?>(null)
    }

    // ////////////////////////////////////
    // 网络请求service
    // ////////////////////////////////////
    private val momentService = MomentService()
    private val muteService = MuteService()

    override val model = CommunityMomentDetailModel()

    @TODO(user = Coder.GUOXIAO, message = "from CommunityViewModel")
    @get:JvmName("getACTION_STATE_RESET")
    val ACTION_STATE_RESET: String = "reset"

    /**
     * Action values that match no branch are ignored; for DataAction the value must have the type
     * its branch casts to, or the cast throws.
     */
    override suspend fun handleEvent(action: Action) {
        when (action) {
            is SimpleAction<*> -> {
                when (action.what) {
                    CBQMomentDetail.ACTION_INIT_REFRESH -> handleInitRefreshEvent()
                    CBQMomentDetail.ACTION_FILL_COMMENT_FIELD -> handleFillInputEvent()
                }
            }

            is DataAction<*> -> {
                when (action.what) {
                    CBQMomentDetail.ACTION_LIKE_MOMENT -> {
                        handleSimilarLikeMomentEvent(action.value as MomentCard)
                    }

                    CBQMomentDetail.ACTION_LIKE_CC_MOMENT -> {
                        handleLikeMomentEvent(action.value as CommunityEvents.ActionLikeMoment)
                    }

                    CBQMomentDetail.ACTION_FAVORITE_MOMENT -> {
                        handleFavoriteMomentEvent(action.value as CommunityEvents.ActionFavoriteMoment)
                    }

                    CBQMomentDetail.ACTION_MUTE_MOMENT -> {
                        handleMuteMomentEvent()
                    }
                }
            }
        }
    }

    fun onDislike(
        momentId: String, dislike: Boolean, type: MuteObjectType, isReply: Boolean = false,
        onCompleted: (itemList: List<DislikeItem>, commentId: String) -> Unit,
        onMute: (momentId: String, dislike: Boolean) -> Unit = { _, _ -> }
    ) {
        // The work is done by the block that onDislikeCoroutine returns, launched in
        // kimiViewModelScope, so this call returns before the request finishes.
        kimiViewModelScope.launch(block = onDislikeCoroutine(dislike, isReply, type, momentId, onMute, onCompleted))
    }

    /**
     * 处理刷新动作
     */
    private suspend fun handleInitRefreshEvent() {
        // A second init event after a successful refresh is a no-op.
        if (model.isInitRefresh) return

        refreshSync()
        // Leaving before isInitRefresh is set means a later init event runs the refresh again.
        if (model.error.isNotEmpty()) {
            return
        }
        if (model.actionState != ACTION_STATE_RESET) {
            model.actionState = model.detailRoute.action
            // The pinned comment is highlighted only when the route names one, that is, when
            // pinnedCommentId is non-empty.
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

            // An id that matches none of the moment's commentPresets leaves the input unchanged,
            // but the id is still cleared below.
            if (preset != null) {
                model.commentAppendText = CommentPresetUIState(
                    timestamp = currentTimeMillis(),
                    preset = preset,
                )
            }

            // Cleared so a repeated fill event does not put the same preset in the box again.
            model.presetCommentIdState = ""
        }
    }

    private suspend fun handleSimilarLikeMomentEvent(action: MomentCard) {
        val momentId = action.id
        // The vote direction comes from the card's current state: a liked card sends CANCEL_LIKE,
        // otherwise LIKE.
        val result = momentService.voteMoment(
            VoteMomentRequest(
                feed_id = momentId,
                action = if (action.interactionStatus.isLiked) {
                    MomentVoteAction.MOMENT_VOTE_ACTION_CANCEL_LIKE
                } else {
                    MomentVoteAction.MOMENT_VOTE_ACTION_LIKE
                },
            )
        )

        // A non-null data value is taken as success; on failure the list is left unchanged.
        val liked = result.data
        if (liked != null) {
            // The card may no longer be in the list; then only the tracking call below runs.
            val index = model.similarMomentsState.indexOfFirst { it.id == momentId }
            if (index >= 0) {
                // Despite its name, oldStatus holds the toggled state; with isLiked true and
                // likeNum 10, the stored card becomes isLiked false and likeNum 9.
                val oldStatus = action.interactionStatus.copy(isLiked = !action.interactionStatus.isLiked)
                val oldStat = action.stat.copy(
                    likeNum = action.stat.likeNum + if (action.interactionStatus.isLiked) {
                        -1 // 减一
                    } else {
                        1 // 加一
                    },
                )

                model.similarMomentsState[index] = action.copy(
                    stat = oldStat,
                    interactionStatus = oldStatus,
                )
            }

            // isLike reports the state after the vote, the opposite of the card's state before it.
            CommunityTracker.recommendMomentLikeClick(
                momentId = action.id,
                momentType = action.type.number,
                via = action.via,
                trackVia = action.trackVia,
                isLike = !action.interactionStatus.isLiked,
                pageName = "moment_detail",
            )
        } else {
            // Failure is only logged; the user sees no message.
            Log.d(TAG) { "handleSimilarLikeMomentEvent voteMoment err" }
        }
    }

    private suspend fun handleLikeMomentEvent(action: CommunityEvents.ActionLikeMoment) {
        val moment = action.moment
        // Read before updateMomentLike so the event reflects the action taken: a moment that was
        // liked logs "moment_detail_like_cancel" with class_name "like_cancel".
        val isLiked = moment.moment.interactionStatus.isLiked
        val result = updateMomentLike(action)
        // A null result from updateMomentLike skips tracking and the cache update.
        if (result != null) {
            CommunityTracker.trackCommon(
                event = if (isLiked) {
                    "moment_detail_like_cancel"
                } else {
                    "moment_detail_like"
                },
                pageName = "moment_detail",
                class_name = if (isLiked) "like_cancel" else "like",
                item_name = "moment",
                extra = KimiJsonObject().apply {
                    putString("moment_id", result.feedId)
                    putInt("moment_type", result.moment.content.type.number)
                },
                feedCard = result,
            )
            // Writes the updated card back so other screens that read the feed cache see the new
            // like state.
            CommunityDataCenter.updateFeedCache(result)
        }
    }

    private suspend fun handleFavoriteMomentEvent(action: CommunityEvents.ActionFavoriteMoment) {
        val result = updateMomentFavorite(action)
        if (result != null) {
            // Read from the returned card, so this is the state after the toggle: true tracks a
            // favorite, false tracks a cancel.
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
            // Same cache write-back as for likes, keeping the favorite state consistent across
            // screens.
            CommunityDataCenter.updateFeedCache(result)
        }
    }

    private suspend fun handleMuteMomentEvent() {
        // The feedback click is tracked before the request, whatever its outcome.
        CommunityDetailTracker.commentFeedbackClick(true, model.momentState)
        // The mute request and both toasts run on ioDispatcher.
        withContext(ioDispatcher) {
            val result = muteService.mute(
                MuteRequest(
                    object_type = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
                    object_id = model.momentState.moment.id,
                )
            )

            // On failure any non-null server message is shown, falling back to the retry text; the
            // success branch below also requires the message to be non-empty.
            if (result.data == null) {
                showToast(result.message ?: getStringResource(Res.string.submit_failed_and_retry))
            } else {
                // An empty or missing server message falls back to the feedback_success string.
                val messageText = result.message.takeIf { !it.isNullOrEmpty() }
                    ?: getStringResource(Res.string.feedback_success)
                showToast(messageText)
            }
        }
    }

}
