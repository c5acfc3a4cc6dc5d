/*
 * Drives the community notification screen by paging notifications from the community API into an
 * observable list on NotificationModel, and deriving each row's text, icons and links from moments
 * and comments cached in NotificationDataCenter. Creating the view model triggers a full refresh.
 * loadNew prepends items newer than the head and loadMore appends items older than the tail, each
 * guarded by its own in-flight flag. Like and comment events pass through doHandleEvents, which
 * first diverts events needing login. The vote then runs on the IO dispatcher, and the updated
 * copy is handed to the event's callback on the main thread.
 */
package com.garnolio.kimichat.community.notification

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponse
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.LoginResult
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.follow.BaseFollowViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.eventRequestLogin
import com.garnolio.kimichat.community.logic.createCommentInternal
import com.garnolio.kimichat.community.logic.voteMoment
import com.garnolio.kimichat.community.logic.isNeedLogin
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_with
import kimi.shared.generated.resources.origin_comment_delete
import kimi.shared.generated.resources.origin_moment_delete
import kimi.shared.generated.resources.operation_failed_and_retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The userId default is read from the current account when the view model is constructed, and it
 * is only stored on the model.
 */
class NotificationViewModel(userId: String = AccountManager.currentUser.id) :
    BaseFollowViewModel<NotificationViewModel.NotificationModel>() {
    /**
     * This single instance is what provideModel hands to the base class, so the base and the UI
     * observe the same state.
     */
    val model = NotificationModel(userId)

    init {
        // Loads the first page as soon as the view model exists, so the screen is populated
        // without an explicit call.
        pullNewNotifications()
    }

    override fun provideModel(): NotificationModel {
        return model
    }

    /**
     * Clears and reloads the first page. It sets neither isLoadNew nor isLoadMore.
     */
    fun pullNewNotifications() {
        kimiViewModelScope.launch {
            fetchNotificationList(refresh = true)
        }
    }

    /**
     * Events flagged isNeedLogin go to eventRequestLogin and are not processed further. Event
     * types other than the three listed fall through the when and are ignored.
     */
    override suspend fun doHandleEvents(event: Event) {
        if (event.isNeedLogin) {
            eventRequestLogin(event.name)
            return
        }
        when (event) {
            is CommunityEvents.ActionLikeMoment -> updateMoment(event)
            is CommunityEvents.ActionLikeComment -> updateComments(event)
            is CommunityEvents.CreateComment -> createComment(event)
        }
    }

    /**
     * Reflects whether the last appending fetch returned a full page.
     */
    fun hasMore(): Boolean {
        return model.hasLoadMore
    }

    /**
     * The flag is set before launching, so repeated calls made while a fetch is running return at
     * once instead of requesting the same page twice.
     */
    fun loadNew() {
        Log.i("NotificationVM", block = { "loadNew=${model.isLoadNew.value}" })
        if (model.isLoadNew.value) {
            return
        }

        model.isLoadNew.value = true

        kimiViewModelScope.launch {
            // The head id is the newest one shown. With an empty list, sinceId is empty, so
            // fetchNotificationList takes its appending branch and behaves like a plain first-page
            // fetch.
            val id = model.notificationList.firstOrNull()?.id ?: ""
            fetchNotificationList(sinceId = id)
            model.isLoadNew.value = false
        }
    }

    /**
     * Mirrors loadNew but pages backwards from the tail, using the last id as untilId and
     * appending the result.
     */
    fun loadMore() {
        Log.i("NotificationVM", block = { "loadMore=${model.isLoadMore.value}" })
        if (model.isLoadMore.value) {
            return
        }

        model.isLoadMore.value = true

        kimiViewModelScope.launch {
            val id = model.notificationList.lastOrNull()?.id ?: ""
            fetchNotificationList(untilId = id)
            model.isLoadMore.value = false
        }
    }

    /**
     * The mode is chosen by the arguments: refresh clears and reloads, a non-empty sinceId
     * prepends newer items, and anything else appends. The error text is reset first so a stale
     * message disappears once a new request starts.
     */
    private suspend fun fetchNotificationList(
        sinceId: String = "",
        untilId: String = "",
        refresh: Boolean = false
    ) {
        Log.e("NotificationVM", block = { "fetchNotificationList: uid" })
        model.loadMoreError.value = ""

        // hasLoadMore is true only when exactly pageSize items arrive. For example, a page of 7
        // sets it to false and a page of 10 keeps it true.
        val pageSize = 10
        val response = communityApiService.getNotificationList("", pageSize, sinceId, untilId)
        val data = response.data
        // A null payload counts as failure. The list is left untouched and the server message, or
        // an empty string if none, goes to loadMoreError.
        if (data != null) {
            // Clearing happens only after a successful response, so a failed refresh keeps the old
            // list on screen.
            if (refresh) {
                model.notificationList.clear()
            }

            // Newer items are inserted at index 0 in the order the page returns them. hasLoadMore
            // is not updated here because prepending says nothing about the older end.
            if (sinceId.isNotEmpty()) {
                model.notificationList.addAll(0, data.notifications)
            } else {
                model.notificationList.addAll(data.notifications)
                model.hasLoadMore = data.notifications.size == pageSize
            }
            // After a refresh or prepend, the head is the newest notification, and only that one
            // is passed to markReadState.
            if (refresh || sinceId.isNotEmpty()) {
                model.notificationList.firstOrNull()?.let {
                    NotificationDataCenter.markReadState(it)
                }
            }
        } else {
            Log.e("NotificationVM", block = { "getNotificationList error(${response.code}): ${response.message}" })
            model.loadMoreError.value = response.message ?: ""
        }
    }

    /**
     * When logged out, the comment is retried only on LOGIN_SUCCESS. The login callback is not a
     * suspend function, so it starts a new coroutine. Any other login result drops the comment.
     */
    private suspend fun createComment(event: CommunityEvents.CreateComment) {
        if (AccountManager.isLogin) {
            createCommentInternal(event)
            return
        }

        requestLogin(source = "community_create_comment") {
            if (it == LoginResult.LOGIN_SUCCESS) {
                kimiViewModelScope.launch {
                    createCommentInternal(event)
                }
            }
        }
    }

    /**
     * An uncached comment is replaced by an empty Comment, so the text falls back to that object's
     * default. Comment upvotes return an empty string, and deleted comments show the deletion
     * notice.
     */
    fun getContentText(notification: Notification): String {
        val comment = notification.getComment() ?: Comment()
        return when (notification.notificationType) {
            NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> {
                //评论点赞的文本内容由喜欢图标标示，不需要显示文本内容
                ""
            }

            else -> {
                if (notification.isCommentDelete) {
                    getStringResource(Res.string.origin_comment_delete)
                } else {
                    comment.content.text
                }
            }
        }
    }

    /**
     * Reads the mentions from the cached comment, or from an empty Comment when it is not cached.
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
     * Returns the quoted text shown under a notification. For a comment upvote it is the liked
     * comment's own text. Otherwise it follows commentId to its repliedComment id and shows that
     * cached comment. For example, with reply c2 to c1, commentId c2 leads to c1's text, or to an
     * empty string when c1 is not cached.
     */
    fun getReferText(notification: Notification): String {
        val comment = notification.getComment() ?: Comment()
        val repliedComment = NotificationDataCenter.comments[notification.commentId]
        val repliedId = repliedComment?.repliedComment?.id ?: ""
        val reFeedComment = NotificationDataCenter.comments[repliedId]

        return when (notification.notificationType) {
            NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> {
                comment.content.text
            }

            else -> {
                if (notification.isTargetCommentDelete) {
                    getStringResource(Res.string.origin_comment_delete)
                } else {
                    reFeedComment?.content?.text ?: ""
                }
            }
        }
    }

    /**
     * The output always has one entry per id in fromUsersList, with uncached users replaced by
     * CommunityDataCenter.userEmpty.
     */
    fun getUsers(notification: Notification): List<UserInfo> {
        return notification.fromUsersList.map {
            CommunityDataCenter.getUserInfo(it) ?: CommunityDataCenter.userEmpty
        }
    }

    /**
     * Both conditions are required. An unread notification that happened before the last mark-read
     * timestamp is not highlighted.
     */
    fun shouldHighlight(notification: Notification): Boolean {
        return !notification.isRead() &&
            notification.happenedTimeMillis > NotificationDataCenter.lastMarkReadTimestamp
    }

    /**
     * A readTimeMillis of 0 or less counts as unread.
     */
    fun Notification.isRead(): Boolean {
        return readTimeMillis > 0L
    }

    /**
     * Reads the liked state from the cached comment, or from an empty Comment when it is not
     * cached.
     */
    fun isCommentLike(notification: Notification): Boolean {
        return (notification.getComment() ?: Comment()).interactionStatus.isLiked
    }

    /**
     * Returns an empty string when the moment is not cached or has no images. Otherwise it returns
     * the first image's thumbnail.
     */
    fun getMomentCover(notification: Notification): String {
        return notification.getMoment()?.content?.media?.images?.firstOrNull()?.thumbnailUrl ?: ""
    }

    /**
     * A moment missing from the cache is treated as deleted.
     */
    fun isMomentDelete(notification: Notification): Boolean {
        return notification.getMoment() == null
    }

    /**
     * The fallback order is the deletion notice when the moment is uncached, then the title, then
     * the text, then chat_with formatted with "Kimi" when both are empty.
     */
    fun getMomentTitle(notification: Notification): String {
        val moment = notification.getMoment()
        if (moment == null) {
            return getStringResource(Res.string.origin_moment_delete)
        }

        return moment.content.title.ifEmpty {
            moment.content.text.ifEmpty {
                getStringResource(Res.string.chat_with, "Kimi")
            }
        }
    }

    /**
     * Shows the thumb icon only for moment upvotes and comment upvotes.
     */
    fun showAvatarThumbIcon(notification: Notification): Boolean {
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_MOMENT ||
            notification.notificationType == NotificationType.NOTIFICATION_TYPE_UP_COMMENT
    }

    fun showFavoriteIcon(notification: Notification): Boolean {
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_FAVORITE
    }

    /**
     * Shows the footer only for comments on a moment and replies to a comment.
     */
    fun showFooter(notification: Notification): Boolean {
        return notification.notificationType == NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT ||
            notification.notificationType == NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT
    }

    /**
     * Only the first sender is used. An empty sender list is looked up with an empty id and falls
     * back to userEmpty when nothing is found.
     */
    fun getFollowUser(notification: Notification): UserInfo {
        val uid = notification.fromUsersList.firstOrNull() ?: ""
        return CommunityDataCenter.getUserInfo(uid) ?: CommunityDataCenter.userEmpty
    }

    /**
     * The caller's callback runs first. After that, the tracking event is chosen from the user's
     * resulting follow status: a follow event when now following, otherwise a cancel event, each
     * with its fixed page name.
     */
    fun onClickFollowBtn(
        userInfo: UserInfo, callback: (
            UserInfo,
            String
        ) -> Unit = { _, _ -> }
    ) {
        updateFollowStatus(userInfo) { user, error ->
            callback(user, error)
            Log.i(TAG, block = { "notification click: $user" })
            if (CommunityDataCenter.isFollowing(user.interactionStatus)) {
                val pageName = "关注"
                CommunityNotificationTracker.messageDetailFollow(
                    userId = user.userBase.userId,
                    pageName = pageName
                )
            } else {
                val pageName = "相互关注"
                CommunityNotificationTracker.messageDetailFollowCancel(
                    userId = user.userBase.userId,
                    pageName = pageName
                )
            }
        }
    }

    /**
     * Runs only when the notification's moment is cached. A deleted comment shows a toast.
     * Otherwise it sets replyFeed and selectComment together, which the UI observes to open a
     * reply to that comment.
     */
    fun onClickComment(notification: Notification, index: Int) {
        onClickItemCheck(notification, index) {
            val moment = notification.getMoment()

            val comment = notification.getComment() ?: Comment()
            if (notification.isCommentDelete) {
                showToast(getStringResource(Res.string.origin_comment_delete))
            } else if (moment != null) {
                CommunityNotificationTracker.messageDetailCommentBtnClick(
                    comment.rootComment.id,
                    comment.id
                )
                model.replyFeed.value = Feed(momentId = moment.id, moment = moment)
                // Replaces the author name with the cached user's name when one exists, so the
                // reply target shows the current name rather than the one stored on the comment.
                model.selectComment.value = comment.copy(
                    author = comment.author.copy(name = CommunityDataCenter.getUserInfo(comment.author.userId)?.userBase?.name ?: comment.author.name)
                )
            }
            Log.i(TAG, block = { "onClickComment: $moment" })
        }
    }

    /**
     * Submits an ActionLikeComment through take. Its after callback receives the container built
     * by updateCommentsInternal, or null together with an error message.
     */
    fun onLikeClick(
        notification: Notification,
        index: Int,
        onLiked: (isLiked: Boolean) -> Unit
    ) {
        onClickItemCheck(notification, index) {
            val moment = notification.getMoment()

            val comment = notification.getComment() ?: Comment()
            if (notification.isCommentDelete) {
                showToast(getStringResource(Res.string.origin_comment_delete))
            } else if (moment != null) {
                Log.i(TAG, block = { "moment=$moment" })
                take(
                    CommunityEvents.ActionLikeComment(
                        comment = comment,
                        after = { response, error ->
                            if (response != null) {
                                // The container holds only the acted-on comment, so looking it up
                                // by id finds its toggled copy.
                                val like = response.comments.find {
                                    it.id == comment.id
                                }
                                if (like != null) {
                                    val isLike = like.interactionStatus.isLiked
                                    // Writes the toggled comment back into the cache, so
                                    // getComment and isCommentLike reflect the new state without a
                                    // refetch.
                                    NotificationDataCenter.comments[notification.commentId] = like
                                    Log.i(TAG, block = { "isLike:$isLike" })
                                    if (isLike) {
                                        CommunityNotificationTracker.messageDetailCommentLikeClick(
                                            like.rootComment.id,
                                            like.id
                                        )
                                    } else {
                                        CommunityNotificationTracker.messageDetailCommentLikeCancel(
                                            like.rootComment.id,
                                            like.id
                                        )
                                    }
                                    onLiked(isLike)
                                }
                            } else {
                                // Shows the server's error when there is one, and otherwise the
                                // generic retry message.
                                showToast(error ?: getStringResource(Res.string.operation_failed_and_retry))
                            }
                        }
                    )
                )
            }
        }
    }

    /**
     * Uses the same login gate as createComment, except that the retry after LOGIN_SUCCESS runs
     * directly inside the login callback.
     */
    private fun updateMoment(event: CommunityEvents.ActionLikeMoment) {
        if (AccountManager.isLogin) {
            updateMomentInternal(event)
            return
        }

        requestLogin(source = "community_action_like_moment") {
            if (it == LoginResult.LOGIN_SUCCESS) {
                updateMomentInternal(event)
            }
        }
    }

    /**
     * The target state is computed before the request. A success requires response.data to be
     * exactly true. For example, an unliked moment with likeNum 5 comes back liked with likeNum 6,
     * and anything else delivers null.
     */
    private fun updateMomentInternal(event: CommunityEvents.ActionLikeMoment) {
        val moment = event.moment
        val after = event.after

        kimiViewModelScope.launch(ioDispatcher) {
            val newStatus = !moment.moment.interactionStatus.isLiked
            val response = voteMoment(moment)
            val data = if (response.data != true) {
                null
            } else {
                val newStat =
                    moment.moment.stat.copy(likeNum = moment.moment.stat.likeNum + if (newStatus) 1 else -1)
                val newInteractionStatus = moment.moment.interactionStatus.copy(
                    isLiked = newStatus
                )
                moment.copy(
                    moment = moment.moment.copy(
                        stat = newStat,
                        interactionStatus = newInteractionStatus
                    )
                )
            }
            // The callback always runs on the main thread, together with the response message,
            // whether the vote succeeded or not.
            withContext(Dispatchers.Main) {
                after(data, response.message)
            }
        }
    }

    private fun updateComments(event: CommunityEvents.ActionLikeComment) {
        if (AccountManager.isLogin) {
            updateCommentsInternal(event)
            return
        }

        requestLogin(source = "community_action_like_comment") {
            if (it == LoginResult.LOGIN_SUCCESS) {
                updateCommentsInternal(event)
            }
        }
    }

    /**
     * Success is any non-null vote payload. The flip is applied locally rather than read from the
     * server. With parent set, it targets a matching sub-comment inside the container entry whose
     * id equals parent.id. Without parent, it targets the entry with the comment's own id.
     */
    private fun updateCommentsInternal(event: CommunityEvents.ActionLikeComment) {
        val commentToAction = event.comment
        val container = ListCommentsResponse(comments = listOf(commentToAction))
        val parent = event.parent
        val after = event.after

        kimiViewModelScope.launch(ioDispatcher) {
            val vote = voteComment(commentToAction)
            val data = if (vote.data == null) {
                null
            } else {
                container.copy(
                    comments = container.comments.map {
                        if (parent != null) {
                            if (it.id == parent.id) {
                                val newSubComments = it.subComments.map { c ->
                                    if (c.id == commentToAction.id) {
                                        val newStatus = c.interactionStatus.copy(
                                            isLiked = !c.interactionStatus.isLiked
                                        )
                                        // The change is computed from the old state. For example,
                                        // a liked comment with likeNum 3 becomes unliked with 2.
                                        val likeNum =
                                            c.stat.likeNum + if (c.interactionStatus.isLiked) -1 else 1
                                        val newStat = c.stat.copy(
                                            likeNum = likeNum
                                        )
                                        c.copy(
                                            interactionStatus = newStatus,
                                            stat = newStat
                                        )
                                    } else {
                                        c
                                    }
                                }
                                it.copy(subComments = newSubComments)
                            } else {
                                it
                            }
                        } else if (it.id == commentToAction.id) {
                            val newStatus = it.interactionStatus.copy(
                                isLiked = !it.interactionStatus.isLiked
                            )
                            val likeNum =
                                it.stat.likeNum + if (it.interactionStatus.isLiked) -1 else 1
                            val newStat = it.stat.copy(
                                likeNum = likeNum
                            )

                            it.copy(
                                interactionStatus = newStatus,
                                stat = newStat
                            )
                        } else {
                            it
                        }
                    }
                )
            }

            withContext(Dispatchers.Main) {
                after(data, vote.message)
            }
        }
    }

    /**
     * The vote type is derived from the interactionStatus carried on the passed comment, not from
     * the cache. That type and the comment id are the only request arguments.
     */
    private suspend fun voteComment(comment: Comment): KimiResponse<VoteCommentResponse> {
        // vote type depends on whether the comment is currently liked
        val type = if (comment.interactionStatus.isLiked) {
            2
        } else {
            1
        }
        return communityApiService.voteComment(comment.id, type)
    }

    /**
     * Holds all screen state. The KimiMutableState fields and the list are observable, while
     * hasLoadMore is a plain field that the UI reads through hasMore.
     */
    @Stable
    class NotificationModel(val userId: String) : BaseModel() {
        val isLoadMore = KimiMutableState(false)
        val isLoadNew = KimiMutableState(false)
        val loadMoreError = KimiMutableState("")
        /**
         * Starts false and changes only when an appending fetch succeeds.
         */
        var hasLoadMore = false

        /**
         * replyFeed and selectComment are written together by onClickComment.
         */
        var replyFeed = KimiMutableState<Feed?>(null)
        val selectComment = KimiMutableState<Comment?>(null)

        /**
         * Kept newest first, because loadNew inserts at index 0 and loadMore appends at the end.
         */
        val notificationList = kimiMutableStateListOf<Notification>()
    }

    companion object {
        const val TAG = "NotificationViewModel"

        /**
         * Both lookups read the shared cache by the notification's ids and return null when the
         * entry is absent.
         */
        fun Notification.getMoment(): Moment? {
            return NotificationDataCenter.moments[momentId]
        }

        fun Notification.getComment(): Comment? {
            return NotificationDataCenter.comments[commentId]
        }

        /**
         * True only when the notification's comment is cached, has a replied comment id, and that
         * replied comment is either missing from the cache or marked deleted.
         */
        val Notification.isTargetCommentDelete: Boolean
            get() {
                val comment = NotificationDataCenter.comments[commentId]
                val id = comment?.repliedComment?.id ?: ""
                if (id.isNotEmpty()) {
                    return NotificationDataCenter.comments[id] == null ||
                        NotificationDataCenter.comments[id]?.status == CommentStatus.COMMENT_STATUS_DELETED
                }
                return false
            }

        /**
         * An empty commentId yields false. Otherwise a comment counts as deleted when it is
         * missing from the cache or has the deleted status.
         */
        val Notification.isCommentDelete: Boolean
            get() {
                if (commentId.isNotEmpty()) {
                    return NotificationDataCenter.comments[commentId] == null ||
                        NotificationDataCenter.comments[commentId]?.status == CommentStatus.COMMENT_STATUS_DELETED
                }
                return false
            }

        /**
         * Gates every row action on the moment being cached. When the moment is missing, the
         * action is skipped, a toast is shown and an error is logged.
         */
        fun onClickItemCheck(notification: Notification, position: Int, action: () -> Unit) {
            if (NotificationDataCenter.moments[notification.momentId] == null) {
                showToast(Res.string.origin_moment_delete)
                Log.e(TAG, block = { "moment(${notification.momentId}) is delete" })
            } else {
                action()
            }
        }
    }
}
