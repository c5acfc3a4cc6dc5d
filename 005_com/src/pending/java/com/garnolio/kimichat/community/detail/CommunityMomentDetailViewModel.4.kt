/*
 * Handles the moment detail screen's user events by reading and replacing fields on the shared
 * model, which is the only state these methods share. The more-menu handler rebuilds the menu
 * list, and its Report item only stores a complaint target in complaintTypeState. A later
 * complaint event reads that target and submits it. Loading sub-comments, liking a comment and
 * toggling a dislike each build a new ListCommentsResponse and assign it back to
 * model.commentsState. Like and ask-Kimi actions first check login and hand off to requestLogin
 * when the user is logged out.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableIntStateOf
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.askKimiChatInternal
import com.garnolio.kimichat.community.logic.requestSubComments
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuItem
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel.MoreMenuType
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_failed_and_retry
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.failed_and_retry
import kimi.shared.generated.resources.report
import kimi.shared.generated.resources.submit_failed_and_retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for the community moment detail screen: more-menu and complaint handling,
 * sub-comment loading, the ask-Kimi and comment-like actions, mute reasons and
 * comment dislike updates.
 */
@Immutable
class CommunityMomentDetailViewModel(private val model: CommunityMomentDetailModel) :
    BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>(model) {

    /**
     * Log tag used by the sub-comment and like-update log lines below.
     */
    companion object {
        private const val TAG = "CommunityMomentDetailViewModel"
    }

    /**
     * One MuteService is created with the view model and reused for every appendMuteReasons
     * request.
     */
    private val muteService = MuteService()

    /**
     * A show event rebuilds the menu from scratch, and a hide event empties it. Only the
     * ComplaintFeed type adds an item, so any other type shows an empty list.
     */
    private fun handleMoreMenuEvent(event: CommunityEvents.MoreMenuEvent) {
        if (event.isShow) {
            // Clearing first stops repeated show events from stacking duplicate Report entries.
            model.moreMenuDateList.clear()
            val type = event.type
            if (type is MoreMenuType.ComplaintFeed) {
                model.moreMenuDateList.add(
                    MoreMenuItem(
                        getStringResource(Res.string.report),
                        MoreMenuItem.IconType.Warning,
                    ) {
                        // Clicking Report does not submit anything. It records the current moment
                        // as the complaint target for handleComplaintEvent, so this must run
                        // before a ComplaintEvent, or that event submits whatever target was
                        // stored earlier.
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

    private suspend fun handleComplaintEvent(event: CommunityEvents.ComplaintEvent) {
        // The tracking call runs before the request, so a click is recorded even when submission
        // fails.
        CommunityDetailTracker.commentFeedbackSubmitClick(model.momentState)
        withContext(getIoDispatcher()) {
            val complaint = model.complaintTypeState
            val response = getCommunityApiService().createComplaint(
                complaint.id,
                complaint.type,
                event.text
            )
            val responseData = response.data
            // Null data counts as failure. The server's message is shown in preference to the
            // generic retry string.
            if (responseData == null) {
                showToast(response.message ?: getStringResource(Res.string.submit_failed_and_retry))
            } else {
                showToast(getStringResource(Res.string.feedback_success))
            }
        }
    }

    private fun loadSubComments(event: CommunityEvents.LoadSubComments) {
        // Runs on the IO dispatcher in the view-model scope, so the caller returns before the
        // request completes.
        kimiViewModelScope.launch(getIoDispatcher()) {
            val response = requestSubComments(
                model.commentsState,
                event.comment,
                model.detailRoute.pinnedCommentId,
                event.append
            )
            val newComments = response.data
            // On failure the existing commentsState is kept and only a toast is shown.
            if (newComments != null) {
                Log.e(TAG) { "update comment loadsub:" }
                model.commentsState = newComments
            } else {
                showToast(response.message ?: getStringResource(Res.string.failed_and_retry))
            }
            // The per-comment counter is created lazily at 0 the first time this comment id is
            // seen. It is then set to 2 whether or not the request succeeded.
            val intState = model.commentMoreMap.getOrPut(event.comment.id) {
                mutableIntStateOf(0)
            }
            intState.value = 2
        }
    }

    private suspend fun askKimiChat(event: CommunityEvents.ActionAskKimiChat) {
        // Logged-in users act at once. Others get a login request tagged with this action string,
        // and its callback receives the login result together with the original event.
        if (AccountManager.isLogin()) {
            askKimiChatInternal(event)
        } else {
            requestLogin(action = "community_action_ask_kimi_chat") { result ->
                askKimiChatLambda(this, event, result)
            }
        }
    }

    private fun updateComments(event: CommunityEvents.ActionLikeComment) {
        // Uses the same login gating as askKimiChat, with its own action tag.
        if (AccountManager.isLogin()) {
            updateCommentsInternal(event)
        } else {
            requestLogin(action = "community_action_like_comment") { result ->
                updateCommentsLambda(this, event, result)
            }
        }
    }

    /**
     * Sends the chosen reasons and free text for one object. onSubmit is called only after a
     * successful response, with the same list and text that were passed in.
     */
    private suspend fun onAppendMuteReasons(
        objectType: MuteObjectType,
        checkedIds: List<DislikeItem>,
        dislikeId: String,
        checkedText: String,
        onSubmit: (List<DislikeItem>, String) -> Unit
    ) {
        withContext(getIoDispatcher()) {
            val request = AppendMuteReasonsRequest(
                object_type = objectType,
                object_id = dislikeId,
                additional_advice = checkedText,
                reason_ids = checkedIds.map { it.id },
            )
            val response = muteService.appendMuteReasons(request)
            val data = response.data
            if (data == null) {
                showToast(
                    response.message ?: getStringResource(Res.string.feedback_failed_and_retry),
                )
            } else {
                // An empty server message falls back to the generic success string.
                val content =
                    data.msg.ifEmpty { getStringResource(Res.string.feedback_success) }
                showToast(
                    content,
                )
                // This still runs inside withContext on the IO dispatcher, so the callback
                // executes there rather than on the caller's context.
                onSubmit(checkedIds, checkedText)
            }
        }
    }

    private fun updateCommentsInternal(event: CommunityEvents.ActionLikeComment) {
        val comment = event.comment
        // commentsState is captured before launching. The result is built from this snapshot, so
        // any commentsState assigned while the request is in flight, such as loaded sub-comments,
        // is overwritten on success.
        val commentsState = model.commentsState
        val parent = event.parent
        kimiViewModelScope.launch(getIoDispatcher()) {
            // runCatching turns a thrown error into null, so a failed request and a response with
            // null data both leave the state unchanged.
            val result = kotlin.runCatching {
                // isLiked is the requested new state: true calls likeComment and false calls
                // unlikeComment.
                if (event.isLiked) {
                    CommentService().likeComment(comment.id).data
                } else {
                    CommentService().unlikeComment(comment.id).data
                }
            }.getOrNull()
            if (result != null) {
                val newComments = commentsState.copy(
                    comments = commentsState.comments.map { value ->
                        if (parent != null) {
                            if (value.id == parent.id) {
                                value.copy(
                                    subComments = value.subComments.map { sub ->
                                        if (sub.id == comment.id) {
                                            sub.copy(
                                                interactionStatus = sub.interactionStatus.copy(
                                                    isLiked = result.like_status,
                                                    totalLikers = result.like_count
                                                )
                                            ).also {
                                                Log.e(TAG) {
                                                    "updateCommentsInternal: ${it.interactionStatus.isLiked} ${it.interactionStatus.totalLikers}"
                                                }
                                                // Each rewritten comment is also pushed to the
                                                // shared cache, so other screens see the new like
                                                // state.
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
                                    interactionStatus = value.interactionStatus.copy(
                                        isLiked = result.like_status,
                                        totalLikers = result.like_count
                                    )
                                ).also {
                                    Log.e(TAG) {
                                        "updateCommentsInternal: ${it.interactionStatus.isLiked} ${it.interactionStatus.totalLikers}"
                                    }
                                    CommunityDataCenter.updateCommentCache(it)
                                }
                            } else {
                                value
                            }
                        }
                    }
                )
                // Assigned only when the server returned data.
                model.commentsState = newComments
            }
        }
    }

    /**
     * Flips the local dislike flag with no network call and returns a new response. The caller
     * must store it, but the cache is updated here either way.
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
                                    interactionStatus = sub.interactionStatus.copy(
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
                // When no id matches, every item is returned unchanged and the result equals the
                // input in content.
                if (value.id == comment.id) {
                    value.copy(
                        interactionStatus = value.interactionStatus.copy(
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
        // Only the comments field is replaced, and every other field of the response is carried
        // over.
        val newComments1 = comments.copy(comments = newComments)
        return newComments1
    }
}
