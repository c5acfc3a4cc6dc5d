/*
 * Drives the detail screen of one community moment: loading the moment, its similar moments and
 * its comments, and handling comment creation, following the author and comment deletion.
 * refreshSync runs three loads in parallel on the IO dispatcher; each returns an empty string on
 * success or an error message, and the first message becomes model.error and a toast. Creating a
 * comment first asks for login when the user is logged out. Unfollowing and deleting wait for a
 * dialog's right button before their work is launched in kimiViewModelScope. All results are
 * written into the shared model.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequest
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.createCommentInternal
import com.garnolio.kimichat.community.logic.requestComments
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.question_suffix
import kimi.shared.generated.resources.refresh_failed_and_retry
import kimi.shared.generated.resources.text_continue_following
import kimi.shared.generated.resources.text_no_following
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Immutable
class CommunityMomentDetailViewModel(override val model: CommunityMomentDetailViewModel.CommunityMomentDetailModel) :
    BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {
    companion object {
        private const val TAG = "CommunityMomentDetailViewModel"
    }

    private val momentService = MomentService()

    private suspend fun createComment(
        comment: CommunityEvents.CreateComment,
        success: (Comment, ListCommentsResponse, Feed?, id: String) -> Unit = { _, _, _, _ -> }
    ) {
        // When logged out, the comment is created only after a successful login, in a new
        // coroutine because the login callback cannot suspend; the early return keeps it from
        // being created twice.
        if (AccountManager.isLogin.not()) {
            requestLogin(scene = "community_create_comment") {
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
        // refreshing is raised here on the IO dispatcher and cleared on Main after all three loads
        // finish.
        withContext(ioDispatcher) {
            model.refreshing = true
            // Read once so all three loads work on the same moment.
            val momentState = model.momentState
            val getMomentResult =
                async { getMomentTask(momentState, this@CommunityMomentDetailViewModel) }
            val listSimilarMomentsResult =
                async { refreshSimilarMoments(momentState.moment.momentId, "") }
            val listCommentsResult =
                async { refreshComments(momentState, true) }
            val resultList = awaitAll(
                getMomentResult,
                listSimilarMomentsResult,
                listCommentsResult,
            )

            // Picks the first non-empty message, in task order; null means every load succeeded.
            // For example, results of "", "timeout", "" give "timeout".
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

            withContext(Dispatchers.Main) {
                model.refreshing = false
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
        val result = requestComments(moment, commentsState, refresh, if (refresh) 10 else 3, pinnedCommentId)
        // A failed request without data keeps the current comments instead of clearing them.
        val data = (result.data ?: commentsState)
        Log.e(TAG) { "update comment refres: $data" }
        model.noMoreComment =
            (data.comments.size < 0) || data.isLastPage
        model.commentsState = data
        // An empty string means success, which is what refreshSync checks for.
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
            pageToken = pageToken
        )
        val result = momentService.listSimilarMoments(listSimilarMomentsRequest)
        result.data?.let {
            it.items?.let { list ->
                if (list.isNotEmpty()) {
                    // An empty token means the first page, so old items are dropped; later pages
                    // append. An empty list leaves the items untouched, but the token is still
                    // updated.
                    if (pageToken.isEmpty()) model.similarMomentsState.clear()
                    model.similarMomentsState += list
                }
                model.similarMomentsTokens = it.nextPageToken
                // An empty next-page token means the last page was reached.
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
        // The follow state is read once, before any dialog, so the action uses the state the user
        // saw when clicking.
        val following =
            CommunityDataCenter.isFollowing(model.momentState.moment.author.relationStatus)
        val name = model.momentState.moment.author.userBase.name

        // Shared by both branches, so the task always runs on the IO dispatcher with the captured
        // following value.
        suspend fun action() {
            withContext(ioDispatcher) {
                clickFollowActionTask(this@CommunityMomentDetailViewModel, following)
            }
        }

        // Unfollowing needs confirmation through a dialog; following runs at once.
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
                // The right button confirms the unfollow; the click handler cannot suspend, so the
                // action is launched in the view model scope.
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

    fun deleteComment(comment: CommunityEvents.DeleteComment) {
        // The deletion runs only when the dialog's right button is clicked.
        showDialog {
            onRightButtonClick {
                deleteCommentInternal(comment)
            }
        }
    }

    private fun deleteCommentInternal(comment: CommunityEvents.DeleteComment) {
        val commentParent = comment.comments
        val commentTest = comment.comment
        val moment = comment.moment
        // Runs on the IO dispatcher and passes this view model so the task can update the model
        // and the parent comment list.
        kimiViewModelScope.launch(ioDispatcher) {
            deleteCommentInternalTask(
                commentTest = commentTest,
                list = commentParent,
                moment = moment,
                model = this@CommunityMomentDetailViewModel
            )
        }
    }
}
