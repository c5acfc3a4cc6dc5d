/*
 * Routes each community detail screen event to the code that handles it, and keeps the screen
 * state in the view model's `model`. Most handlers read or overwrite `model` fields such as
 * `commentsState`, `momentState` and `selectedCommentState`. Paging handlers check and set loading
 * flags on `model`, fetch data, and then switch to the main dispatcher to apply the result.
 * Dislike handlers pass two callbacks to `onDislike`: one reports the chosen reasons to
 * `CommunityTracker`, and the other updates local state only when the call succeeded.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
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
import com.garnolio.kimichat.community.track.CommunityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Immutable
class CommunityMomentDetailViewModel : BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {
    // Connects each community detail and moment event type to its handler on the view model.
    override fun registerAllEvents() {
        register(CommunityDetailEvent.InitRefreshEvent::class) {
            handleInitRefreshEvent()
        }
        register(CommunityDetailEvent.RefreshEvent::class) {
            refreshSync()
        }
        register(CommunityDetailEvent.RefreshCommentEvent::class) {
            // Drops the event while a load-more is already running. It also drops an append
            // request once `noMoreComment` is set. A non-append refresh still goes through even
            // when `noMoreComment` is true.
            if (model.isLoadingMoreComment || (it.append && model.noMoreComment)) return@register
            if (it.append) {
                // Only append requests set the loading flag, so a plain refresh never blocks
                // itself or a later append.
                model.isLoadingMoreComment = true
            }
            // The comments are fetched first, and the result is applied on the main thread only
            // after this call returns.
            refreshComments(model.momentState, it.append)
            withContext(Dispatchers.Main){
                mainRefreshComments()
            }
        }

        register(CommunityDetailEvent.RefreshSimilarMomentEvent::class) {
            // Uses the same guard as comments, with the similar-moment flags. For example,
            // `append=true` with `noMoreSimilarMoments=true` returns at once.
            if (model.isLoadingMoreSimilarMoments || (it.append && model.noMoreSimilarMoments)) return@register
            if (it.append) {
                model.isLoadingMoreSimilarMoments = true
            }
            // An append passes the stored `similarMomentsTokens` to continue the paging. Any other
            // request passes an empty string instead.
            refreshSimilarMoments(model.momentState.moment.id,if (it.append) model.similarMomentsTokens else "")
            withContext(Dispatchers.Main){
                mainRefreshSimilarMoments()
            }
        }

        register(CommunityDetailEvent.ResetSelectCommentEvent::class) {
            // Clears the selected comment by creating a new `Comment` that keeps only the
            // `momentId` of the current selection.
            model.selectedCommentState = Comment(momentId = model.selectedCommentState.momentId)
        }

        register(CreateComment::class) {
            createComment(it) { _, response, feed, _ ->
                Log.e("CommunityMomentDetailViewModel") {
                    "update comment createComment:"
                }
                // If the callback gives a null response or feed, the elvis operator keeps the
                // previous state, so a missing value never clears the screen.
                model.commentsState = response ?: model.commentsState
                model.momentState = feed ?: model.momentState
            }
        }

        register(DeleteComment::class) {
            deleteComment(it)
        }

        register(ActionDislikeComment::class) {
            // Passes the inverse of the current dislike state as the target state. The bot-comment
            // mute type is fixed here. The fourth argument is always `true`, while the moment
            // handler takes that value from the event.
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
                        // Builds the new comments state from the current `commentsState`, the
                        // optional parent and the disliked comment. A null parent is allowed here;
                        // the tracker callback reports a null parent as an empty id.
                        val response = updateCommentDislike(
                            model.commentsState,
                            it.parent,
                            comment
                        )
                        // The state is computed in the callback, but it is applied in a new
                        // coroutine on the main dispatcher.
                        kimiViewModelScope.launch(Dispatchers.Main) {
                            dislikeCommentMain(response)
                        }
                    }
                }
            )
        }

        register(ActionDislikeMoment::class) {
            // This call is keyed by `feedId` and not by the moment id that the tracker uses. The
            // mute type and the dialog flag come from the event.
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
                        // Writes a copy with `isMuted` flipped into the shared feed cache. For
                        // example, a moment with `isMuted=false` is cached as `true`. The event's
                        // own moment object and `model.momentState` are not changed here.
                        CommunityDataCenter.updateFeedCache(
                            moment.copy(
                                moment = moment.moment.copy(
                                    interactionStatus = moment.moment.interactionStatus.copy(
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
            onAppendMuteReasons(it.type, it.list, it.id, it.advice, it.onSubmit)
        }

        register(HideDislikeReasonsEvent::class) {
            // `onDismiss` runs on the current state before that state is replaced. Swapping the
            // order would invoke the fresh state's callback instead.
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
            // The log above reads the old `actionState`, so the overwrite must come after it.
            model.actionState = it.action
        }

        register(MuteMoment::class) {
            handleMuteMomentEvent()
        }

        register(MoreMenuEvent::class) {
            handleMoreMenuEvent(it)
        }

        register(ShowHideComplaintEvent::class) {
            // The complaint value from the event replaces the current `complaintTypeState`
            // directly, whether it shows or hides the complaint UI.
            model.complaintTypeState = it.complaint
        }

        register(ComplaintEvent::class) {
            handleComplaintEvent(it)
        }

        register(SimilarMomentLikeEvent::class) {
            // Only the `momentCard` of the event is passed on to the handler.
            handleSimilarLikeMomentEvent(it.momentCard)
        }
    }
}
