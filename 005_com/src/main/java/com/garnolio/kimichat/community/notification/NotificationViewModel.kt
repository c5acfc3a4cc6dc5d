/*
 * Backs a community notification screen: it pages notifications from communityApiService into an
 * observable list and turns cached moments and comments into display text, icons and highlight
 * flags. Reads go through NotificationDataCenter and CommunityDataCenter, which hold moments,
 * comments and users by id. User actions, such as liking a comment, opening a reply or following a
 * user, are checked against that cache first. They then travel as events through register/take to
 * handlers. Those handlers call the API on the IO dispatcher and report results back on the main
 * thread through each event's after callback.
 */
package com.garnolio.kimichat.community.notification

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponse
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.data.Comments
import com.garnolio.kimichat.community.follow.BaseFollowViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionLikeComment
import com.garnolio.kimichat.community.logic.CommunityEvents.ActionLikeMoment
import com.garnolio.kimichat.community.logic.CommunityEvents.CreateComment
import com.garnolio.kimichat.community.logic.createCommentInternal
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.logic.voteMoment
import com.garnolio.kimichat.community.track.CommunityNotificationTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_with
import kimi.shared.generated.resources.operation_failed_and_retry
import kimi.shared.generated.resources.origin_comment_delete
import kimi.shared.generated.resources.origin_moment_delete

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationViewModel constructor(
    userId: String = AccountManager.currentUser.id
) : BaseFollowViewModel<NotificationViewModel.NotificationModel>() {

    /**
     * Single model instance; provideModel hands out this same object so the UI and the fetch logic
     * share one set of states.
     */
    val model = NotificationModel(userId)

    override fun provideModel(): NotificationModel = model

    /**
     * A first page is requested as soon as the view model is built, so the list fills without an
     * explicit call from the screen.
     */
    init {
        pullNewNotifications()
    }

    /**
     * Replaces the whole list with the newest page, because isNewer = true clears it before
     * adding, and marks the top item through NotificationDataCenter.markReadState.
     */
    fun pullNewNotifications() {
        kimiViewModelScope.launch {
            fetchNotificationList("", "", isNewer = true)
        }
    }

    /**
     * Events that need an account are diverted to the login flow by name and never reach their
     * registered handler; all others continue to the base dispatcher.
     */
    override suspend fun dispatchEvent(event: Event) {
        if (event.isNeedLogin()) {
            eventRequestLogin(event.name)
            return
        }
        super.dispatchEvent(event)
    }

    /**
     * Maps each community event type to its handler here; take(...) calls elsewhere in this class
     * end up in these lambdas.
     */
    override fun registerAllEvents() {
        register<ActionLikeMoment> { updateMoment(it) }
        register<ActionLikeComment> { updateComments(it) }
        register<CreateComment> { createComment(it) }
    }

    @Stable
    class NotificationModel constructor(
        val userId: String,
    ) : BaseModel() {
        /**
         * Guard flags for loadMore and loadNew: each is set before its coroutine starts and
         * cleared after the fetch returns, so repeated calls while one is running are ignored.
         */
        val isLoadMore = KimiMutableState(false)
        val isLoadNew = KimiMutableState(false)
        /**
         * Last failure message from fetchNotificationList; an empty string means the latest fetch
         * had no error or the server sent no message.
         */
        val loadMoreError = KimiMutableState("")

        /**
         * Plain field, not observable state; hasMore() reads it, and only fetches that append
         * results update it.
         */
        var hasLoadMore = false
        /**
         * replyFeed and selectComment are filled together by onClickComment to open a reply to a
         * given comment on a given moment.
         */
        var replyFeed: KimiMutableState<Feed?> = KimiMutableState(null)
        val selectComment = KimiMutableState<Comment?>(null)

        val notificationList = kimiMutableStateListOf<Notification>()
    }

    fun hasMore(): Boolean = model.hasLoadMore

    /**
     * Asks for items newer than the current first item and inserts them at the top. On an empty
     * list the id is "", so the fetch appends and updates hasLoadMore like a first page instead.
     */
    fun loadNew() {
        Log.i("NotificationVM") { "loadNew=${model.isLoadNew.value}" }
        if (model.isLoadNew.value) return
        model.isLoadNew.value = true
        kimiViewModelScope.launch {
            fetchNotificationList(model.notificationList.firstOrNull()?.id ?: "", isNewer = false)
            model.isLoadNew.value = false
        }
    }

    /**
     * Asks for items older than the last item and appends them; hasLoadMore is recomputed from the
     * size of this page.
     */
    fun loadMore() {
        Log.i("NotificationVM") { "loadMore=${model.isLoadMore.value}" }
        if (model.isLoadMore.value) return
        model.isLoadMore.value = true
        kimiViewModelScope.launch {
            fetchNotificationList("", model.notificationList.lastOrNull()?.id ?: "", isNewer = false)
            model.isLoadMore.value = false
        }
    }

    /**
     * Pass newerId, olderId or neither. A non-empty newerId prepends the page; otherwise the page
     * is appended and hasLoadMore is set. For example, 10 results with PAGE_SIZE 10 give true, and
     * 7 give false.
     */
    private suspend fun fetchNotificationList(
        newerId: String = "", olderId: String = "",
        isNewer: Boolean = false
    ) {
        val PAGE_SIZE = 10
        Log.e("NotificationVM") { "fetchNotificationList: uid" }
        // Clears the old error first so a successful call leaves loadMoreError empty.
        model.loadMoreError.value = ""
        val response = communityApiService.getNotificationList(
            "", PAGE_SIZE, newerId, olderId
        )
        // A null response or null data counts as failure; the list is left untouched and only the
        // error message is recorded.
        val data = response?.data
        if (data != null) {
            if (isNewer) {
                model.notificationList.clear()
            }
            if (newerId.isNotEmpty()) {
                model.notificationList.addAll(0, data.notifications)
            } else {
                model.notificationList.addAll(data.notifications)
                model.hasLoadMore = data.notifications.size == PAGE_SIZE
            }
            // Only fetches that touch the top of the list (a full refresh or a newer page) report
            // the first item as the read marker.
            if (isNewer || newerId.isNotEmpty()) {
                model.notificationList.firstOrNull()?.let {
                    NotificationDataCenter.markReadState(it)
                }
            }
        } else {
            Log.e("NotificationVM") { "getNotificationList error(${response?.code}): ${response?.message}" }
            model.loadMoreError.value = response?.message ?: ""
        }
    }

    /**
     * Runs directly when logged in. Otherwise it waits for the login callback, which is not a
     * suspend context, so the creation is relaunched in kimiViewModelScope and only on
     * LOGIN_SUCCESS.
     */
    private suspend fun createComment(event: CreateComment) {
        if (AccountManager.isLogin()) {
            createCommentInternal(event)
        } else {
            requestLogin(from = "community_create_comment") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    kimiViewModelScope.launch {
                        createCommentInternal(event)
                    }
                }
            }
        }
    }

    //样式
    fun showAvatarThumbIcon(notification: Notification): Boolean {
        // Thumb icon on the avatar applies to both moment-like and comment-like notifications;
        // showFavoriteIcon and showFooter use the same type test for their own types.
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT
                || notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT
    }

    fun showFavoriteIcon(notification: Notification): Boolean {
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE
    }

    fun showFooter(notification: Notification): Boolean {
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT
                || notification.notificationType == NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT
    }

    //回复
    fun onClickComment(notification: Notification, position: Int) {
        // onClickItemCheck stops here with a toast when the moment is not cached. A missing
        // comment falls back to an empty Comment(), but a non-empty commentId with no cached or a
        // deleted comment shows the deleted toast instead.
        onClickItemCheck(notification, position) {
            val moment = notification.getMoment()
            val comment = notification.getComment() ?: Comment()
            if (notification.isCommentDelete()) {
                showToast(getStringResource(Res.string.origin_comment_delete))
            } else if (moment != null) {
                CommunityNotificationTracker.messageDetailCommentBtnClick(
                    comment.rootComment.id,
                    comment.id
                )
                // The selected comment is copied with the author's name replaced by the cached
                // CommunityDataCenter name when one exists, so the reply UI shows the freshest
                // display name.
                model.replyFeed.value = Feed(feedId = moment.id, _moment = moment)
                model.selectComment.value = comment.copy(
                    _author = comment.author.copy(
                        name = CommunityDataCenter.getUserInfo(comment.author.userId)?.userBase?.name
                            ?: comment.author.name
                    )
                )
            }
            Log.i(TAG) { "onClickComment: $moment" }
        }
    }

    //点赞
    fun onLikeClick(notification: Notification, position: Int, onComplete: (Boolean) -> Unit) {
        // Sends an ActionLikeComment through take. The after callback receives either a response
        // holding the toggled comment or null plus an optional server message.
        onClickItemCheck(notification, position) {
            val moment = notification.getMoment()
            val comment = notification.getComment() ?: Comment()
            if (notification.isCommentDelete()) {
                showToast(getStringResource(Res.string.origin_comment_delete))

            } else if (moment != null) {
                Log.i(TAG) { "moment=$moment" }
                take(
                    ActionLikeComment(
                        comment,
                        after = { response, msg ->
                            if (response != null) {
                                // The toggled copy replaces the cached comment under
                                // notification.commentId, so isCommentLike and the texts read the
                                // new like state on the next recomposition.
                                response.comments.find { it.id == comment.id }?.let {
                                    val isLike = it.interactionStatus.isLiked
                                    NotificationDataCenter.comments[notification.commentId] = it
                                    Log.i(TAG) { "isLike:$isLike" }
                                    if (isLike) {
                                        CommunityNotificationTracker.messageDetailCommentLikeClick(
                                            it.rootComment.id,
                                            it.id
                                        )
                                    } else {
                                        CommunityNotificationTracker.messageDetailCommentLikeCancel(
                                            it.rootComment.id,
                                            it.id
                                        )
                                    }
                                    onComplete(isLike)
                                }
                            } else {
                                // On failure the server message is preferred, with a generic retry
                                // text as fallback; onComplete is not called in this case.
                                showToast(
                                    msg ?: getStringResource(Res.string.operation_failed_and_retry)
                                )
                            }
                        }
                    )
                )
            }
        }
    }

    //关注
    fun getFollowUser(notification: Notification): UserInfo {
        // Uses the first sender only; an empty sender list looks up "" and normally yields
        // CommunityDataCenter.userEmpty.
        val userId = notification.fromUsersList.firstOrNull() ?: ""
        return CommunityDataCenter.getUserInfo(userId) ?: CommunityDataCenter.userEmpty
    }

    fun onClickFollowBtn(userInfo: UserInfo, onFollow: (UserInfo, String) -> Unit = { _, _ -> }) {
        // The tracking branch reads the follow state after the update: following now logs a
        // follow, otherwise a cancel.
        updateFollowStatus(userInfo) { info, message ->
            onFollow(info, message)
            Log.i(TAG) { "notification click: $info" }
            if (with(CommunityDataCenter) { info.interactionStatus.isFollowing() }) {
                CommunityNotificationTracker.messageDetailFollow(info.userBase.userId, "关注")
            } else {
                CommunityNotificationTracker.messageDetailFollowCancel(
                    info.userBase.userId,
                    "相互关注"
                )
            }
        }
    }

    /**
     * Same login gate as updateComments: the vote runs only when logged in, or after the login
     * callback reports LOGIN_SUCCESS.
     */
    private fun updateMoment(event: ActionLikeMoment) {
        if (AccountManager.isLogin()) {
            updateMomentInternal(event)
        } else {
            requestLogin(from = "community_action_like_moment") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    updateMomentInternal(event)
                }
            }
        }
    }

    private fun updateComments(event: ActionLikeComment) {
        if (AccountManager.isLogin()) {
            updateCommentsInternal(event)
        } else {
            requestLogin(from = "community_action_like_comment") {
                if (it == LoginResult.LOGIN_SUCCESS) {
                    updateCommentsInternal(event)
                }
            }
        }
    }

    /**
     * Votes in the IO dispatcher, then builds the like result locally from the event's comment
     * instead of re-reading it from the server.
     */
    private fun updateCommentsInternal(event: ActionLikeComment) {
        val comment = event.comment
        val response = ListCommentsResponse(comments = listOf(comment))
        val parent = event.parent
        kimiViewModelScope.launch(ioDispatcher) {
            val result = voteComment(comment)
            // Any result without data, including a null result, becomes a null response, which the
            // after callback treats as failure.
            val newResponse = if (result?.data == null) {
                null
            } else {
                response.copy(
                    comments = response.comments.map {
                        // With a parent, the toggle is applied inside the subComments of the list
                        // entry whose id equals the parent's id; without one, the entry whose id
                        // matches the comment is toggled.
                        if (parent != null) {
                            if (it.id == parent.id) {
                                it.copy(
                                    subComments = it.subComments.map {
                                        if (it.id == comment.id) {
                                            it.copy(
                                                _stat = it.stat.copy(
                                                    likeNum = it.stat.likeNum + if (it.interactionStatus.isLiked) -1 else 1
                                                ),
                                                _interactionStatus = it.interactionStatus.copy(
                                                    isLiked = !it.interactionStatus.isLiked
                                                )
                                            )
                                        } else {
                                            it
                                        }
                                    }
                                )
                            } else {
                                it
                            }
                        } else {
                            if (it.id == comment.id) {
                                it.copy(
                                    _stat = it.stat.copy(
                                        likeNum = it.stat.likeNum + if (it.interactionStatus.isLiked) -1 else 1
                                    ),
                                    _interactionStatus = it.interactionStatus.copy(isLiked = !it.interactionStatus.isLiked)
                                )
                            } else {
                                it
                            }
                        }
                    }
                )
            }
            // The callback is delivered on the main dispatcher because it shows toasts and updates
            // UI state.
            withContext(Dispatchers.Main) {
                event.after(newResponse, result?.message)
            }
        }
    }

    /**
     * The action depends on the state before the click: a liked comment sends cancel-like, and an
     * unliked one sends like.
     */
    private suspend fun voteComment(comment: Comment): KimiResponse<VoteCommentResponse>? {
        val action = if (comment.interactionStatus.isLiked) {
            Comments.COMMENT_VOTE_ACTION_CANCEL_LIKE
        } else {
            Comments.COMMENT_VOTE_ACTION_LIKE
        }
        return communityApiService.voteComment(comment.id, action)
    }

    /**
     * Same pattern for moments: only a response whose data is exactly true produces the toggled
     * feed, and anything else yields null.
     */
    private fun updateMomentInternal(event: ActionLikeMoment) {
        val feed = event.moment
        kimiViewModelScope.launch(ioDispatcher) {
            val isLiked = feed.moment.interactionStatus.isLiked
            val response = voteMoment(feed)
            val newFeed = if (response.data == true) {
                feed.copy(
                    _moment = feed.moment.copy(
                        _stat = feed.moment.stat.copy(
                            likeNum = feed.moment.stat.likeNum + if (feed.moment.interactionStatus.isLiked) -1 else 1
                        ),
                        _interactionStatus = feed.moment.interactionStatus.copy(isLiked = !feed.moment.interactionStatus.isLiked)
                    )
                )
            } else {
                null
            }
            withContext(Dispatchers.Main) {
                event.after(
                    newFeed,
                    response.message
                )
            }
        }
    }

    /**
     * Comment-like notifications show no body text. A deleted or missing comment shows the deleted
     * placeholder; otherwise the comment's own text is shown.
     */
    fun getContentText(notification: Notification): String {
        val comment = notification.getComment() ?: Comment()
        if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT) {
            //点赞评论
            return ""
        }
        return if (notification.isCommentDelete()) {
            getStringResource(Res.string.origin_comment_delete)
        } else {
            return comment.content.text
        }
    }

    /**
     * Mentions and links come from the cached comment, or are empty lists from a default Comment()
     * when it is absent.
     */
    fun getMentionedUsers(notification: Notification): List<MentionedUser> {
        val comment = notification.getComment() ?: Comment()
        return comment.mentions
    }

    fun getContentLinks(notification: Notification): List<Link> {
        val comment = notification.getComment() ?: Comment()
        return comment.links
    }

    /**
     * Quote line: for comment-likes it is the liked comment's text. Otherwise it is the text of
     * the comment that was replied to, found through the cached comment's repliedComment id, or
     * the deleted placeholder when isTargetCommentDelete holds.
     */
    fun getReferText(notification: Notification): String {
        val comment = notification.getComment() ?: Comment()
        val selfComment = NotificationDataCenter.comments[notification.commentId]
        val repliedId = selfComment?.repliedComment?.id ?: ""
        val replied = NotificationDataCenter.comments[repliedId]
        if (notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT) {
            //点赞评论
            return comment.content.text
        }
        return if (notification.isTargetCommentDelete()) {
            getStringResource(Res.string.origin_comment_delete)
        } else {
            replied?.content?.text ?: ""
        }
    }

    fun getUsers(notification: Notification): List<UserInfo> =
        notification.fromUsersList.map { userId ->
            CommunityDataCenter.getUserInfo(userId) ?: CommunityDataCenter.userEmpty
        }

    /**
     * Highlighted only when unread and newer than the last mark-read time. For example,
     * readTimeMillis 0, happenedTimeMillis 2000 and lastMarkReadTimestamp 1000 give true; a
     * readTimeMillis of 500 gives false.
     */
    fun shouldHighlight(notification: Notification) =
        !notification.isRead() && notification.happenedTimeMillis > NotificationDataCenter.lastMarkReadTimestamp

    fun Notification.isRead() = readTimeMillis > 0

    fun isCommentLike(notification: Notification): Boolean {
        return (notification.getComment() ?: Comment()).interactionStatus.isLiked
    }

    /**
     * First image's thumbnail, or "" when the moment is not cached or has no images.
     */
    fun getMomentCover(notification: Notification): String =
        notification.getMoment()?.content?.media?.images?.firstOrNull()?.thumbnailUrl ?: ""

    /**
     * A moment absent from NotificationDataCenter.moments counts as deleted.
     */
    fun isMomentDelete(notification: Notification): Boolean {
        return notification.getMoment() == null
    }

    /**
     * Title order: deleted placeholder, then the moment's title, then its text, and finally a
     * "chat with" string formatted with "Kimi" when both are empty.
     */
    fun getMomentTitle(notification: Notification): String {
        var title = ""
        val moment = notification.getMoment()
        title = if (moment == null) {
            getStringResource(Res.string.origin_moment_delete)
        } else if (moment.content.title.isNotEmpty()) {
            moment.content.title
        } else if (moment.content.text.isNotEmpty()) {
            moment.content.text
        } else {
            getStringResource(Res.string.chat_with, "Kimi")
        }
        return title
    }

    companion object {

        val TAG = "NotificationViewModel"
        /**
         * Both lookups read the shared NotificationDataCenter maps by id and return null when
         * nothing is cached under it.
         */
        fun Notification.getMoment(): Moment? = NotificationDataCenter.moments[momentId]
        fun Notification.getComment(): Comment? = NotificationDataCenter.comments[commentId]

        /**
         * False when the cached comment has no replied id. Otherwise the target counts as deleted
         * if it is missing from the cache or has COMMENT_STATUS_DELETED.
         */
        fun Notification.isTargetCommentDelete(): Boolean {
            val repliedId = NotificationDataCenter.comments[commentId]?.repliedComment?.id ?: ""
            if (repliedId.isEmpty()) return false
            return NotificationDataCenter.comments[repliedId] == null
                    || NotificationDataCenter.comments[repliedId]?.status ==
                    CommentStatus.COMMENT_STATUS_DELETED
        }

        /**
         * An empty commentId never counts as deleted. A non-empty one counts as deleted when it is
         * not cached or its status is COMMENT_STATUS_DELETED.
         */
        fun Notification.isCommentDelete(): Boolean {
            if (commentId.isEmpty()) return false
            return NotificationDataCenter.comments[commentId] == null
                    || NotificationDataCenter.comments[commentId]?.status ==
                    CommentStatus.COMMENT_STATUS_DELETED
        }

        /**
         * Shared gate for item clicks: the block runs only when the notification's moment is
         * cached; otherwise it shows the deleted-moment toast and logs the id.
         */
        fun onClickItemCheck(notification: Notification, position: Int, block: () -> Unit) {
            if (NotificationDataCenter.moments[notification.momentId] == null) {
                showToast(Res.string.origin_moment_delete)
                Log.e(TAG) { "moment(${notification.momentId}) is delete" }
            } else block()
        }
    }
}
