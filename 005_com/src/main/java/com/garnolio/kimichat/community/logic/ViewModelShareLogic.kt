/*
 * Helpers that community view models call to change moments and comments on the server and to
 * rebuild the local copies from the result. Like and favorite toggles send the current state as
 * the cancel flag and, only after the server answers true, return a Feed with the flag flipped and
 * its counter moved by one. Feed, comment and sub-comment paging use an empty cursor to refresh
 * and the token held in the previous response to load more, appending the new page to the old
 * list. Creating a comment patches the matching top-level entry and the page counters, refreshes
 * the feed cache, then reports on the main thread. Chat helpers reuse the last chat when its id is
 * non-empty and otherwise create one, and blocking asks for confirmation before it calls the
 * follow service.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.BlockAction
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.CommentVoteAction
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponse
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FollowService
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.ModifyBlockRequest
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequest
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponse
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.common.getIoDispatcher
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.getMainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.Comments
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.route.model.MainPages

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.feedback_success
import kimi.shared.generated.resources.origin_comment_delete
import kimi.shared.generated.resources.submit_failed_and_retry
import kimi.shared.generated.resources.text_block
import kimi.shared.generated.resources.text_block_content
import kimi.shared.generated.resources.text_block_title

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs on the I/O dispatcher and returns null unless the vote response data is exactly true, so a
 * failed or null result leaves the caller's feed untouched; on success both the interaction flag
 * and the like counter come from the feed passed in, not from the server.
 */
suspend fun updateMomentLike(actionLike: CommunityEvents.ActionLikeMoment): Feed? {
    return withContext(getIoDispatcher()) {
        val feed = actionLike.moment

        val updateFeed = voteMoment(feed).let { rpcResponse ->
            if (rpcResponse.data == true) {
                // interaction
                val interaction = feed.moment.interactionStatus
                // The delta below reads interaction, which is the state before this flip.
                interaction.copy(isLiked = !interaction.isLiked).let { interactionStatus ->
                    // stat
                    val statItem = feed.moment.stat
                    // A moment that was liked with likeNum 10 comes back unliked with 9, and an
                    // unliked one with 10 comes back liked with 11.
                    statItem.copy(
                        likeNum = statItem.likeNum + if (interaction.isLiked) {
                            -1
                        } else {
                            1
                        }).let { statItem ->
                        feed.copy(_moment = feed.moment.copy(_stat = statItem, _interactionStatus = interactionStatus))
                    }
                }
            } else {
                null
            }
        }

        updateFeed
    }
}

/**
 * cancel is the current like state, so voting on a liked moment removes the like.
 */
suspend fun voteMoment(moment: Feed): RpcResponse<Boolean> = getCommunityApiService().voteMoment(
    momentId = moment.moment.id, cancel = moment.moment.interactionStatus.isLiked
)

/**
 * The vote action comes from the card's current flag: a liked card sends cancel-like and any other
 * card sends like. onResult runs only when the response is successful, so on failure the caller
 * gets no signal and must keep its old state.
 */
suspend fun fastVoteComment(
    service: CommentService,
    comment: CommentCard,
    onResult: () -> Unit,
) {
    val action = if (comment.isLiked) {
        CommentVoteAction.COMMENT_VOTE_ACTION_CANCEL_LIKE
    } else {
        CommentVoteAction.COMMENT_VOTE_ACTION_LIKE
    }
    val request = VoteCommentRequest(
        commentId = comment.id,
        voteAction = action
    )
    val response = service.voteComment(request)
    if (response.successful) {
        Log.d("fastVoteComment") { "voteComment success, commentId: ${request.commentId}, isLiked: ${comment.isLiked}" }
        onResult()
    }
}

/**
 * Same flow as updateMomentLike, applied to the collected flag and collectNum, and again null
 * unless the favorite response data is exactly true.
 */
suspend fun updateMomentFavorite(actionFavorite: CommunityEvents.ActionFavoriteMoment): Feed? {
    return withContext(getIoDispatcher()) {
        val feed = actionFavorite.moment

        val updateFeed = favoriteMoment(feed).let { rpcResponse ->
            if (rpcResponse.data == true) {
                // interaction
                val interaction = feed.moment.interactionStatus
                interaction.copy(isCollected = !interaction.isCollected).let { interactionStatus ->
                    // stat
                    val statItem = feed.moment.stat
                    // The delta uses the flag before the flip: collected with collectNum 5 becomes
                    // uncollected with 4, and uncollected with 5 becomes collected with 6.
                    statItem.copy(
                        collectNum = statItem.collectNum + if (interaction.isCollected) {
                            -1
                        } else {
                            1
                        }).let { statItem ->
                        feed.copy(_moment = feed.moment.copy(_stat = statItem, _interactionStatus = interactionStatus))
                    }
                }
            } else {
                null
            }
        }

        updateFeed
    }
}

/**
 * cancel is the current collected state, so favoriting an already collected moment removes it.
 */
suspend fun favoriteMoment(moment: Feed): RpcResponse<Boolean> = getCommunityApiService().favoriteMoment(
    momentId = moment.moment.id, cancel = moment.moment.interactionStatus.isCollected
)

/**
 * An empty question falls back to the first of the moment's askKimiQuestions, or to an empty
 * string when that list is empty.
 */
suspend fun gotoAskKimiChat(
    moment: Feed,
    question: String = ""
): RpcResponse<CommunityChat> {
    val chatType = CommunityChat.CHAT_TYPE_ASK_KIMI

    val realQuestion = question.ifEmpty {
        moment.moment.askKimiQuestions.firstOrNull()?.question ?: ""
    }

    // When the last chat has a non-empty chatId it is reused, with only its question replaced and
    // the lookup's code and message kept; a null or empty id, including a failed lookup, leads to
    // a new chat that is created with realQuestion.
    return getCommunityApiService().getLastChat(moment, chatType).let { rpcResponse ->
        val chatId: String? = rpcResponse.data?.chatId
        // 存在
        if (!chatId.isNullOrEmpty()) {
            rpcResponse.copy(data = rpcResponse.data?.copy(question = realQuestion))
        } else {
            // 不存在，创建新对话
            getCommunityApiService().createChat(moment, question = realQuestion, chatType = chatType)
        }
    }
}

/**
 * With reuseChat true the last chat of chatType is returned as soon as its chatId is non-empty.
 * With reuseChat false, or when the lookup yields no id, a new chat is created that carries
 * lastChatId.
 */
suspend fun gotoContinueChat(
    moment: Feed,
    reuseChat: Boolean = true,
    lastChatId: String = "",
    chatType: Int = CommunityChat.CHAT_TYPE_CONTINUE
): RpcResponse<CommunityChat> {
    if (reuseChat) {
        getCommunityApiService().getLastChat(moment, chatType).let { rpcResponse ->
            val chatId: String? = rpcResponse.data?.chatId
            // 存在
            if (!chatId.isNullOrEmpty()) return rpcResponse
        }
    }

    // 不存在，创建新对话
    return getCommunityApiService().createChat(moment, lastChatId = lastChatId, chatType = chatType)
}

/**
 * Success is judged only by non-null data. On failure the toast shows the server message, or a
 * generic retry string when that message is null. On success a toast is shown and one tracking
 * event fires, chosen by complaint.page.
 */
suspend fun complaintSubmit(
    complaint: Complaint,
    complaintType: String,
    pageState: String? = null
) {
    withContext(getIoDispatcher()) {
        getCommunityApiService().createComplaint(
            targetId = complaint.id, reason = complaint.type, content = complaintType
        ).let {
            if (it.data == null) {
                it.message?.let {
                    showToast(it)
                } ?: run {
                    showToast(Res.string.submit_failed_and_retry)
                }
            } else {
                showToast(Res.string.feedback_success)
                if (complaint.page == "search_result") {
                    CommunityTracker.searchFeedbackReportSubmitClick(0, complaint.feed, complaint.page, complaint.pageArgs)
                } else {
                    // Every page other than "search_result" is tracked as a profile-page report,
                    // with "voted" used when pageState is null.
                    CommunityProfileTracker.personalHomePageFeedbackReportSubmitClick(feedState = pageState ?: "voted", authorUserId = AccountManager.getUserId(), feed = complaint.feed)
                }
            }
        }
    }
}

/**
 * A refresh sends an empty cursor and returns the server page as it is. Load-more sends
 * data.nextPageToken and appends the new feeds after the old ones, keeping the new response's next
 * token. A response with null data is returned untouched, so code and message reach the caller.
 */
suspend fun requestFeeds(
    tag: String = "",
    data: ListFeedsResponse,
    loadMore: Boolean = false,
    personal: Boolean
): RpcResponse<ListFeedsResponse> {
    val pageToken = if (loadMore) {
        data.nextPageToken
    } else {
        ""
    }
    val rpcResponse = getCommunityApiService().listFeeds(tabId = tag, newFeedPage = personal, cursor = pageToken)
    val response = rpcResponse.data ?: return rpcResponse
    return if (loadMore) {
        // Plain concatenation with no de-duplication: old [A, B] plus new [C] gives [A, B, C].
        rpcResponse.copy(data = response.copy(feeds = data.feeds + response.feeds))
    } else {
        rpcResponse
    }
}

/**
 * Fetches one moment by id; both paths below hand back the service result as it came.
 */
suspend fun requestMoment(momentId: String): KimiResponse<GetFeedResponse> {
    getCommunityApiService().getMoment(momentId).let { result ->
        result.data?.let {
            if (it.feed.feedId == momentId) {
                return result
            }
        }
        return result
    }
}

suspend fun requestComments(
    feed: Feed,
    data: ListCommentsResponse,
    loadMore: Boolean = false,
    pageSize: Int,
    subCommentId: String = ""
): KimiResponse<ListCommentsResponse> {
    val pageToken = if (loadMore) {
        data.nextPageToken
    } else {
        ""
    }
    // subCommentId is sent as commentId so the server can locate one comment; an empty id asks for
    // the ordinary list.
    val response = getCommunityApiService().listComments(momentId = feed.moment.id, commentId = subCommentId, limit = pageSize, next = pageToken)
    val responseData = response.data ?: return response

    // A refresh aimed at a comment only checks that the target is the first comment or the first
    // reply of the first comment. If it is neither, a deleted-comment toast is shown, and the
    // response is still returned for display.
    if (!loadMore && subCommentId.isNotEmpty()) {
        val latestResponseData = responseData.comments.firstOrNull()?.takeIf { it.id == subCommentId } ?: responseData.comments.firstOrNull()?.subComments?.firstOrNull()?.takeIf { it.id == subCommentId }

        if (latestResponseData == null) {
            // 提示原评论已删除
            showToast(Res.string.origin_comment_delete)
        }

        return response
    }

    // New comments that share the id of the first locally held comment are dropped: local [A, X]
    // with page [A, B] appends only B. The filtered list is used only when loading more.
    val id = data.comments.firstOrNull()?.id.orEmpty()

    val list = if (id.isEmpty()) responseData.comments else responseData.comments.filter { it.id != id }

    return if (loadMore) {
        response.copy(data = responseData.copy(comments = data.comments + list))
    } else {
        response
    }
}

/**
 * Loads one page of replies under the root comment and writes them, with the next cursor, into
 * that root's entry of data.comments. On success it returns a new response built from data, not
 * from the server's top-level list.
 */
suspend fun requestSubComments(
    data: ListCommentsResponse,
    comment: Comment,
    subCommentId: String = "",
    loadMore: Boolean = false,

    ): KimiResponse<ListCommentsResponse> {

    val pageToken = if (loadMore) {
        comment.subCommentPageToken
    } else {
        ""
    }

    val response = getCommunityApiService().listSubComments(rootCommentId = comment.id, cursor = pageToken)

    // On failure the result is rebuilt as a ListCommentsResponse response with null data, keeping
    // the code, message and both error fields.
    val nRequestData = response.data ?: return response.let {
        KimiResponse(it.code, it.message, null, it.errorResponse, it.errorV2)
    }

    // A refresh replaces the replies outright.
    val updateSubComments = if (!loadMore) {
        nRequestData.subComments
    } else {
        val subCommentData = comment.subComments.find { it.id == subCommentId }
        val localSubComments = comment.subComments
        val nSubComments = nRequestData.subComments
        // On load-more, local replies keep their order and the new ones follow, oldest first.
        // distinctBy keeps the first copy, so a local reply wins over a fetched duplicate. Local
        // [X, Y] with fetched [Y, Z] gives [X, Y, Z], and if subCommentId is Y it becomes [Y, X,
        // Z].
        val subCommentList = localSubComments + nSubComments.sortedBy { it.createTimeMillis }
        val distinctSubComments = subCommentList.distinctBy { it.id }

        subCommentData?.let {
            listOf(it) + distinctSubComments.filterNot { it.id == subCommentId }
        } ?: distinctSubComments
    }

    // Only the entry whose id equals comment.id is replaced, and it is rebuilt from the comment
    // argument, so fields that differ in data's copy of that entry take the argument's values.
    val updateComments = data.comments.map {
        if (it.id == comment.id) {
            comment.copy(subCommentPageToken = nRequestData.nextPageToken, subComments = updateSubComments)
        } else {
            it
        }
    }

    // Keeps the fetch's code and message; its error fields are not carried into this response.
    return KimiResponse(response.code, response.message, data.copy(comments = updateComments))
}

/**
 * The target comment's id becomes the parent, and createCommentInternal treats an empty id as a
 * top-level comment on the moment.
 */
suspend fun createComment(
    comment: Comment,
    content: String,
    mentionUsers: List<MentionedUser> = emptyList()
): KimiResponse<CreateCommentResponse> = getCommunityApiService().createComment(momentId = comment.momentId, parentCommentId = comment.id, content = content, mentions = mentionUsers)

suspend fun deleteComment(
    comment: Comment
): RpcResponse<Boolean> = getCommunityApiService().deleteComment(
    commentId = comment.id
)

/**
 * Like voteComment for cards, the action is the opposite of the comment's current liked flag.
 */
suspend fun voteComment(comment: Comment): KimiResponse<VoteCommentResponse> {
    val commentVoteAction = if (comment.interactionStatus.isLiked) {
        Comments.COMMENT_VOTE_ACTION_CANCEL_LIKE
    } else {
        Comments.COMMENT_VOTE_ACTION_LIKE
    }
    return getCommunityApiService().voteComment(commentId = comment.id, action = commentVoteAction)
}

suspend fun recreateChat(feed: Feed, lastChatId: String): RpcResponse<CommunityChat> {
    return getCommunityApiService().reChat(feed, lastChatId)
}

/**
 * Callback form of the suspend overload: it launches on the main scope, so resultBlock runs there
 * once the request returns.
 */
fun recreateChat(feed: Feed, lastChatId: String, resultBlock: (RpcResponse<CommunityChat>) -> Unit) {
    getMainScope().launch {
        val recreateResponse = recreateChat(feed, lastChatId)
        resultBlock(recreateResponse)
    }
}

/**
 * Posts the reply on the I/O dispatcher and, when the server returns the new comment, builds an
 * updated comment page and feed from the event's local copies. If the server returns no comment,
 * newData and feedUpdate stay null and nothing local changes.
 */
suspend fun createCommentInternal(
    createComment: CommunityEvents.CreateComment,
    notifyChange: (
        newSubComment: Comment?,
        data: ListCommentsResponse?,
        feed: Feed?,
        message: String?
    ) -> Unit = { _, _, _, _ -> }
) {
    withContext(getIoDispatcher()) {
        val content = createComment.text
        val data: ListCommentsResponse = createComment.comments
        val comment = createComment.comment
        val feed = createComment.moment

        val createResponse: KimiResponse<CreateCommentResponse> = createComment(comment, content, createComment.mentionUsers)

        val subComment = createResponse.data?._comment
        // newData
        val newData: ListCommentsResponse? = subComment?.let {
            // 顶层添加评论id为""
            val comments = if (comment.id.isEmpty()) {
                listOf(subComment) + data.comments
            } else {
                data.comments.map { itComment ->
                    when(itComment.id) {
                        // A reply to a first-level comment is put first among its replies, and
                        // that comment's replyNum goes up by one.
                        comment.id -> {
                            // 给一级评论下的回复
                            Log.d("CreateComment") { "回复某个一级评论" }
                            itComment.copy(
                                _stat = itComment.stat.copy(
                                    replyNum = itComment.stat.replyNum + 1
                                ),
                                subComments = listOf(subComment) + itComment.subComments
                            )
                        }
                        // A reply to a second-level reply is found through its root. It is
                        // inserted right after the reply it answers, so [R1, R2] answered at R1
                        // gives [R1, new, R2], and distinctBy keeps a repeated id from showing
                        // twice.
                        comment.rootComment.id -> {
                            // 二级评论
                            Log.d("CreateComment") { "某个二级评论" }
                            val subComments = itComment.subComments.flatMap { itSubComment ->
                                if (itSubComment.id == comment.id) {
                                    listOf(itSubComment, subComment)
                                } else {
                                    listOf(itSubComment)
                                }
                            }.distinctBy { it.id } // 按评论id去重
                            itComment.copy(
                                _stat = itComment.stat.copy(
                                    replyNum = itComment.stat.replyNum + 1
                                ),
                                subComments = subComments
                            )
                        }
                        else -> {
                            itComment
                        }
                    }
                }
            }
            // commentNum on the page goes up by one at every level, even when no entry matched the
            // target.
            data.copy(comments = comments, _pageStat = data.pageStat.copy(commentNum = data.pageStat.commentNum + 1))
        }

        val feedUpdate = if (newData === null) {
            null
        } else {
            // The feed's like and comment counts are taken from the page stats, and the cache is
            // updated before any callback sees the feed.
            feed.copy(
                _moment = feed.moment.copy(
                    _stat = feed.moment.stat.copy(likeNum = newData.pageStat.likeNum, commentNum = newData.pageStat.commentNum)
                )
            ).also {
                CommunityDataCenter.updateFeedCache(it)
            }
        }

        // The callbacks (the caller's and the event's own) run on the main thread even on failure,
        // when they get null comment, data and feed plus the server message.
        withContext(Dispatchers.Main) {
            // CreateCommentCallback is used only when the comment, the page and the feed are all
            // present; otherwise both callbacks get whatever is null along with the server
            // message.
            if (subComment != null && newData != null && feedUpdate != null) {
                CreateCommentCallback(notifyChange, subComment, newData, feedUpdate, createResponse, createComment)()
            } else {
                notifyChange(subComment, newData, feedUpdate, createResponse.message)
                createComment.after(subComment, newData, feedUpdate, createResponse.message)
            }
        }
    }
}

/**
 * The chat is resolved on the I/O dispatcher, and the event's callback then gets the chat, or null
 * on failure, plus the message on the main thread.
 */
suspend fun askKimiChatInternal(ask: CommunityEvents.ActionAskKimiChat) {
    withContext(getIoDispatcher()) {
        val result = gotoAskKimiChat(
            moment = ask.moment,
            question = ask.question
        )
        withContext(Dispatchers.Main) {
            ask.after(result.data, result.message)
        }
    }
}

/**
 * Sends the user to the login page only when no one is logged in; when someone is, nothing
 * happens.
 */
suspend fun <T : BaseModel> BaseViewModel<T>.eventRequestLogin(source: String) {
    if (AccountManager.isLogin().not()) {
        navigate(MainPages.PageLogin)
    }
}

/**
 * Unblocking goes straight to the request. Blocking first shows a confirmation dialog, and only
 * its right button sends the request; the left button sends nothing and leaves onComplete
 * uncalled.
 */
fun <T : BaseModel> BaseViewModel<T>.blockUser(service: FollowService, userId: String, block: Boolean, onComplete: suspend (Boolean, String?) -> Unit) {
    if (block.not()) {
        doBlockUser(service, userId, block, onComplete)
        return
    }
    showDialog {
        title(getStringResource(Res.string.text_block_title))
        content(getStringResource(Res.string.text_block_content))
        leftButtonText(getStringResource(Res.string.cancel))
        rightButtonText(getStringResource(Res.string.text_block))
        rightButtonColor(DialogColor.TextError)
        onRightButtonClick {
            doBlockUser(service, userId, block, onComplete)
        }
    }
}

/**
 * The request runs in kimiViewModelScope, and success means non-null data. On failure onComplete
 * gets false and the server message with no toast; on success a toast is shown first, then
 * onComplete gets true and an empty string.
 */
fun <T : BaseModel> BaseViewModel<T>.doBlockUser(service: FollowService, userId: String, block: Boolean, onComplete: suspend (Boolean, String?) -> Unit) {
    kimiViewModelScope.launch {
        val response = service.modifyBlock(
            ModifyBlockRequest(userId, if (block.not()) BlockAction.BLOCK_ACTION_UNBLOCK else BlockAction.BLOCK_ACTION_BLOCK)
        )
        if (response.data == null) {
            onComplete(false, response.message)
        } else {
            // The toast text depends on the direction: one message for unblocking and one for
            // blocking.
            showToast(if (block.not()) "解除屏蔽成功" else "屏蔽成功，将不再为你推荐该用户内容")
            onComplete(true, "")
        }
    }
}
