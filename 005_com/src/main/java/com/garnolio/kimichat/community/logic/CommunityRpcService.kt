/*
 * Adapts the community screens' API calls onto per-feature RPC service clients. Each override
 * builds a request from plain arguments, awaits the matching service call and converts the reply.
 * Most methods return RpcResponse through the private wrap and wrapError extensions at the bottom:
 * a non-null data payload becomes a success, and otherwise the response code and message become an
 * error. A few methods hand back the service's KimiResponse unchanged. Several calls also write to
 * shared caches (user info and follow status in CommunityDataCenter, comments and moments in
 * NotificationDataCenter), so later reads reflect deletes, likes and notification payloads.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatRequest
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimi.proto.moment.type.v1.MentionableSceneType
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.AskKimiQuestion
import com.garnolio.kimi.proto.moment.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimi.proto.moment.v1.CommentContent
import com.garnolio.kimi.proto.moment.v1.CommentService
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimi.proto.moment.v1.CommentVoteAction
import com.garnolio.kimi.proto.moment.v1.ComplaintObjectType
import com.garnolio.kimi.proto.moment.v1.ComplaintService
import com.garnolio.kimi.proto.moment.v1.ConfigService
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Request
import com.garnolio.kimi.proto.moment.v1.CreateCommentRequest
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponse
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequest
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteCommentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequest
import com.garnolio.kimi.proto.moment.v1.FavoriteService
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FeedCategory
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.FeedType
import com.garnolio.kimi.proto.moment.v1.FollowAction
import com.garnolio.kimi.proto.moment.v1.FollowService
import com.garnolio.kimi.proto.moment.v1.FollowType
import com.garnolio.kimi.proto.moment.v1.GetConfigRequest
import com.garnolio.kimi.proto.moment.v1.GetFeedRequest
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetMeRequest
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetUserProfileRequest
import com.garnolio.kimi.proto.moment.v1.InterestSelection
import com.garnolio.kimi.proto.moment.v1.InterestService
import com.garnolio.kimi.proto.moment.v1.ListCommentsRequest
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsRequest
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowsRequest
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponse
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsRequest
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsRequest
import com.garnolio.kimi.proto.moment.v1.ListNotificationRequest
import com.garnolio.kimi.proto.moment.v1.ListNotificationResponse
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsRequest
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MarkReadRequest
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.ModifyFollowRequest
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentService
import com.garnolio.kimi.proto.moment.v1.MomentVoteAction
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimi.proto.moment.v1.MuteService
import com.garnolio.kimi.proto.moment.v1.NotificationConfig
import com.garnolio.kimi.proto.moment.v1.NotificationService
import com.garnolio.kimi.proto.moment.v1.ReChatRequest
import com.garnolio.kimi.proto.moment.v1.ReportSelectionsRequest
import com.garnolio.kimi.proto.moment.v1.SubmitSelectionsRequest
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimi.proto.moment.v1.UserService
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequest
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponse
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.data.Comments
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.data.user.KimiFollowAction

/**
 * Implements CommunityApiService by delegating to the per-feature services held below. The
 * deprecation message points callers to those services directly. Methods hold no state of their
 * own between calls, apart from the shared caches they update.
 */
@Deprecated("请使用相关的service直接调用")
class CommunityRpcService: CommunityApiService {

    /**
     * One client per service is created with the instance and reused. Some methods below still
     * construct a fresh CommentService, UserService or gateway ChatService for each call instead
     * of using these fields.
     */
    private val feedService = FeedService()
    private val momentService = MomentService()
    private val commentService = CommentService()
    private val chatService = ChatService()
    private val complaintService = ComplaintService()
    private val muteService = MuteService()
    private val userService = UserService()
    private val followService = FollowService()
    private val favoriteService = FavoriteService()
    private val notificationService = NotificationService()
    private val configService = ConfigService()
    private val interestService = InterestService()

    /**
     * Loads one page of the home feed. next is passed through as the page token, so an empty
     * string asks for the first page, and the reply's nextPageToken feeds the following call. The
     * whole ListFeedsResponse is returned, not just the feeds.
     */
    override suspend fun listFeeds(
        userId: String,
        following: Boolean,
        next: String
    ): RpcResponse<ListFeedsResponse> {
        val tag = "listFeeds"
        Log.d(LogTag) { "[$tag] request following=$following, next=$next" }

        // The flag picks the feed source. For example, following=true asks for
        // FEED_CATEGORY_FOLLOW and following=false asks for FEED_CATEGORY_RECOMMEND.
        val category = if (following) FeedCategory.FEED_CATEGORY_FOLLOW else FeedCategory.FEED_CATEGORY_RECOMMEND
        val request = ListFeedsRequest(
            pageToken = next,
            category = category,
            _userId = userId,
        )
        val response = feedService.listFeeds(request)
        // A non-null payload is logged and wrapped as a success. A null payload falls through the
        // elvis to an error carrying the service's code and message.
        return response.data?.also {
            Log.d(LogTag) {
                "[$tag] count=${it.feedsList.size}, next=${it.nextPageToken}, id=${it.feedsList.map { it.moment.id }}, type=${it.feedsList.map { it.moment.content.type }}"
            }
        }?.wrap() ?: response.code.wrapError(response.message)
    }

    /**
     * Returns the raw KimiResponse, so the caller must check success itself. The moment is fetched
     * through the generic feed endpoint with FEED_TYPE_MOMENT as its type.
     */
    override suspend fun getMoment(momentId: String): KimiResponse<GetFeedResponse> {
        Log.d(LogTag) { "[getFeed] request id=$momentId" }
        return feedService.getFeed(GetFeedRequest(FeedType.FEED_TYPE_MOMENT, momentId))
    }

    /**
     * Asks the moment service for up to limit suggested questions for one moment. Only the
     * question list is returned to the caller, not the surrounding response.
     */
    override suspend fun getMomentAskKimiQuestions(
        momentId: String,
        limit: Int
    ): RpcResponse<List<AskKimiQuestion>> {
        val tag = "listMomentAskKimiQuestions"
        Log.d(LogTag) { "[$tag] request id=$momentId, limit=$limit" }
        val request = ListMomentAskKimiQuestionsRequest(
            momentId = momentId,
            limit = limit
        )
        val response = momentService.listMomentAskKimiQuestions(request)
        // The count is logged from the payload, and then only askKimiQuestionsList is unwrapped.
        // If data is null, neither the log nor the list runs, and the error branch answers.
        return response.data?.also {
            Log.d(LogTag) {
                "[$tag] id=$momentId, question count=${it.askKimiQuestionsCount}"
            }
        }?.askKimiQuestionsList?.wrap() ?: response.code.wrapError(response.message)
    }

    /**
     * The result is true on any non-null payload, and the payload's contents are never inspected.
     * For example, isLiked=true sends MOMENT_VOTE_ACTION_CANCEL_LIKE and, when the call succeeds,
     * returns true.
     */
    override suspend fun voteMoment(momentId: String, isLiked: Boolean): RpcResponse<Boolean> {
        val tag = "voteMoment"
        Log.d(LogTag) { "[$tag] request momentId=$momentId, isLiked=$isLiked" }

        //这里的isLike代表点击的动作 而非结果，所以如果说当前点赞了就是想要取消点赞，反之再让点赞
        val request = VoteMomentRequest(
            momentId = momentId,
            voteAction = if (isLiked) MomentVoteAction.MOMENT_VOTE_ACTION_CANCEL_LIKE else MomentVoteAction.MOMENT_VOTE_ACTION_LIKE
        )
        val response = momentService.voteMoment(request)
        return response.data?.also {
            Log.d(LogTag) { "[$tag] id=$momentId, action=$isLiked" }
        }?.let {
            true.wrap()
        } ?: run {
            Log.e(LogTag) { "[$tag] id=$momentId, action=$isLiked onFailure" }
            response.code.wrapError(response.message)
        }
    }

    /**
     * isCollected is the moment's current state, not the desired one. false creates a favorite and
     * true deletes it. Both branches report success as true and failure as the service error,
     * logging an error line on failure.
     */
    override suspend fun favoriteMoment(momentId: String, isCollected: Boolean): RpcResponse<Boolean> {
        if(!isCollected){
            val modifyTag = "createFavorite"
            Log.d(LogTag) { "[$modifyTag] request momentId=$momentId, isCollected=$isCollected" }

            val modifyRequest = CreateFavoriteRequest(momentId)
            val modifyResponse = favoriteService.createFavorite(modifyRequest)
            return modifyResponse.data?.also {
                Log.d(LogTag) { "[$modifyTag] id=$momentId, isCollected=$isCollected" }
            }?.let {
                true.wrap()
            } ?: run {
                Log.e(LogTag) { "[$modifyTag] id=$momentId, isCollected=$isCollected onFailure" }
                modifyResponse.code.wrapError(modifyResponse.message)
            }
        }else{
            val modifyTag = "deleteFavorite"
            Log.d(LogTag) { "[$modifyTag] request momentId=$momentId, isCollected=$isCollected" }

            val modifyRequest = DeleteFavoriteRequest(momentId)
            val modifyResponse = favoriteService.deleteFavorite(modifyRequest)
            return modifyResponse.data?.also {
                Log.d(LogTag) { "[$modifyTag] id=$momentId, isCollected=$isCollected" }
            }?.let {
                true.wrap()
            } ?: run {
                Log.e(LogTag) { "[$modifyTag] id=$momentId, isCollected=$isCollected onFailure" }
                modifyResponse.code.wrapError(modifyResponse.message)
            }
        }

    }

    /**
     * Pages replies under one root comment; next is the page token. The raw KimiResponse is
     * returned unwrapped.
     */
    override suspend fun listSubComments(commentId: String, next: String): KimiResponse<ListSubCommentsResponse> {
        val tag = "listSubComments"
        Log.d(LogTag) { "[$tag] request commentId=$commentId, next=$next" }
        return CommentService().listSubComments(ListSubCommentsRequest(
            rootCommentId = commentId,
            pageToken = next
        ))
    }

    /**
     * Arguments reach ListCommentsRequest by position (momentId, limit, next, commentId, sort).
     * Several are Strings, so a change to the constructor's parameter order would swap them
     * silently without a compile error.
     */
    override suspend fun listComments(
        momentId: String,
        commentId: String,
        sort: String,
        limit: Int,
        next: String
    ): KimiResponse<ListCommentsResponse> {
        val tag = "listComments"
        Log.d(LogTag) { "[$tag] request id=$momentId, commentId=$commentId, next=$next" }
        return CommentService().listComments(ListCommentsRequest(
            momentId,
            limit,
            next,
            commentId,
            sort
        ))
    }

    /**
     * Returns the raw KimiResponse. Each mention is copied into the request's nested MentionedUser
     * type, keeping only userId and name.
     */
    override suspend fun createComment(
        momentId: String,
        replyToId: String,
        text: String,
        mentionedUsers: List<MentionedUser>
    ): KimiResponse<CreateCommentResponse> {
        val tag = "createComment"
        Log.d(LogTag) { "[$tag] request momentId=$momentId, replyToId=$replyToId, text=$text" }
        // An empty replyToId leaves the target unset, which makes a top-level comment.
        return CommentService().createComment(
            CreateCommentRequest(
                momentId = momentId,
                _targetCommentId = replyToId.ifEmpty { null },
                _content = CommentContent(text = text),
                mentions = mentionedUsers.map { CreateCommentRequest.MentionedUser(userId = it.userId, name = it.name) }
            )
        )
    }

    /**
     * On success the cached comment, if any, is marked COMMENT_STATUS_DELETED, so notification
     * screens show it as removed. A failed call leaves the cache untouched.
     */
    override suspend fun deleteComment(commentId: String): RpcResponse<Boolean> {
        val tag = "deleteComment"
        Log.d(LogTag) { "[$tag] request commentId=$commentId" }

        val modifyRequest = DeleteCommentRequest(commentId)
        val modifyResponse = commentService.deleteComment(modifyRequest)
        // If the comment is not cached, the safe call yields null and return@also skips the
        // assignment. No new entry is inserted for a comment that was never loaded.
        return modifyResponse.data?.also {
            Log.d(LogTag) { "[$tag] id=$commentId" }
            // 更新评论状态
            NotificationDataCenter.comments[commentId] = NotificationDataCenter.comments[commentId]?.copy(status = CommentStatus.COMMENT_STATUS_DELETED)
                ?: return@also
        }?.let {
            true.wrap()
        } ?: run {
            modifyResponse.code.wrapError(modifyResponse.message)
        }
    }

    /**
     * action is a raw enum number mapped through CommentVoteAction.forNumber. The raw KimiResponse
     * is returned after the cache update. Only a successful response touches the cache.
     */
    override suspend fun voteComment(commentId: String, action: Int): KimiResponse<VoteCommentResponse> {
        val tag = "voteComment"
        Log.d(LogTag) { "[$tag] request commentId=$commentId, action=$action" }
        val request = VoteCommentRequest(
            commentId = commentId,
            voteAction = CommentVoteAction.forNumber(action)
        )
        // The cached isLiked becomes true only when action equals
        // Comments.COMMENT_VOTE_ACTION_LIKE; any other action value stores false. The safe call
        // skips evaluating the copy arguments when the comment is not cached, so return@also then
        // leaves the map unchanged.
        return CommentService().voteComment(request).also { response ->
            if (response.successful) {
                // 更新点赞状态
                NotificationDataCenter.comments[commentId] =
                    NotificationDataCenter.comments[commentId]?.copy(
                        _interactionStatus = NotificationDataCenter.comments[commentId]?.interactionStatus!!.copy(
                            isLiked = action == Comments.COMMENT_VOTE_ACTION_LIKE
                        )
                    ) ?: return@also

            }
        }
    }

    /**
     * isLikes chooses the category. true asks for FEED_CATEGORY_USER_LIKES and false for
     * FEED_CATEGORY_USER_PUBLISH. The whole ListFeedsResponse is wrapped on success.
     */
    override suspend fun getUserSelfOrLikeFeed(isLikes: Boolean,userId: String): RpcResponse<ListFeedsResponse>{
        val request = ListFeedsRequest(
            category = if(isLikes) FeedCategory.FEED_CATEGORY_USER_LIKES else FeedCategory.FEED_CATEGORY_USER_PUBLISH,
            pageToken = userId
        )
        val response = feedService.listFeeds(request)
        return response.data?.wrap() ?: response.code.wrapError(response.message)

    }

    /**
     * Requests the FEED_CATEGORY_USER_FAVORITE list and wraps the whole ListFeedsResponse on
     * success.
     */
    override suspend fun getUserFavoriteFeed(userId: String): RpcResponse<ListFeedsResponse> {
        val request = ListFeedsRequest(
            category = FeedCategory.FEED_CATEGORY_USER_FAVORITE,
            pageToken = userId,
        )
        val response = feedService.listFeeds(request)
        return response.data?.wrap() ?: response.code.wrapError(response.message)

    }


    /**
     * Both paths push the fetched UserInfo into CommunityDataCenter before returning it. The cache
     * therefore holds the latest profile whichever endpoint served it.
     */
    override suspend fun getUserInfo(userId: String): RpcResponse<UserInfo> {
        // 当前用户走getMe，其他用户走getUserProfile
        if (userId == AccountManager.currentUser.id){
            val response = userService.getMe(GetMeRequest())
            // getMe takes no arguments and identifies the user from the session, so the userId
            // argument is only used for the comparison above.
            return response.data?.let { data ->
                CommunityDataCenter.updateUserInfo(data.userInfo)
                data.userInfo.wrap()
            } ?: response.code.wrapError(response.message)
        }
        val response = userService.getUserProfile(
            GetUserProfileRequest(
                userId = userId,
            )
        )
        return response.data?.let {
            CommunityDataCenter.updateUserInfo(it.userInfo)
            it.userInfo.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * chatType is a raw number converted with ChatType.forNumber. The returned CommunityChat takes
     * its type and id from the server reply, and its question and moment from the caller.
     */
    override suspend fun createChat(
        moment: Feed,
        lastChatId: String,
        chatType: Int,
        question: String
    ): RpcResponse<CommunityChat> {
        val tag = "createChat"
        Log.d(LogTag) {
            "[$tag] request moment=${moment.feedId}, chatType=$chatType, question=$question"
        }
        // The v2 request has no field for the previous chat; lastChatId is only logged here (a
        // chat is restarted through reChat).
        Log.d(LogTag) { "[$tag] lastChatId=$lastChatId" }
        val request = CreateChatV2Request(
            momentId = moment.feedId,
            chatType = ChatType.forNumber(chatType),
            askKimiQuestion = question
        )
        val response = chatService.createChatV2(request)
        return response.data?.also {
            Log.d(LogTag) { "[$tag] id=${it.chatId}, type=${it.chatType}" }
        }?.let {
            // chatType here is the server's chatTypeValue, so it can differ from the requested
            // number if the server chose another type.
            CommunityChat(
                chatType = it.chatTypeValue,
                chatId = it.chatId,
                question = question,
                rawChat = it.chat,
                moment = moment,
            ).also {
                Log.i(LogTag) { "[$tag] id=${it.chatId}, type=${it.chatType}" }
                Log.d(LogTag) { "[$tag] chatSession=${it.rawChat}" }
            }.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Runs in two steps. getLastChatV2 finds the id of the user's latest chat for this moment and
     * type, and then the gateway chat service loads that chat's full contents. Unlike createChat,
     * the result keeps the caller's chatType argument rather than a server value.
     */
    override suspend fun getLastChat(
        moment: Feed,
        chatType: Int,
        question: String
    ): RpcResponse<CommunityChat> {
        val tag = "getLastChat"
        Log.d(LogTag) {
            "[$tag] request moment=${moment.feedId}, chatType=$chatType, question=$question"
        }
        val chatId = chatService.getLastChatV2(
            GetLastChatV2Request(
                momentId = moment.feedId,
                chatType = ChatType.forNumber(chatType),
            )
        ).let { response ->
            if (!response.successful || response.data == null) {
                // let is inline, so this return leaves getLastChat itself and skips the second
                // request when the lookup fails or has no payload.
                return response.code.wrapError(response.message)
            }
            // The check just above has already ruled out a null payload on this path.
            response.data!!.chatId
        }
        // This client is named fully qualified because the imported ChatService is the moment
        // package's chat service, a different class.
        val response = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService().getChat(
            GetChatRequest(chatId = chatId)
        )
        // The second step counts as a success only if the call succeeded and the chat body is
        // present. For example, a successful reply with a null _chat still becomes an error with
        // that reply's code.
        val chat = response.data?._chat
        if (response.successful && chat != null) {
            return RpcResponse(
                code = response.code,
                data = CommunityChat(
                    chatType = chatType,
                    chatId = chatId,
                    rawChat = chat,
                    question = question,
                    moment = moment
                )
            )
        } else {
            return response.code.wrapError(response.message)
        }
    }

    /**
     * Asks the server to start a new chat on the moment in place of lastChatId. The returned
     * CommunityChat carries no question, so that field keeps its default.
     */
    override suspend fun reChat(
        moment: Feed,
        lastChatId: String,
    ): RpcResponse<CommunityChat> {
        val tag = "reChat"
        Log.d(LogTag) {
            "[$tag] request moment=${moment.feedId}, lastChatId=${lastChatId}"
        }
        val request = ReChatRequest(
            momentId = moment.feedId,
            lastChatId = lastChatId,
        )
        val response = chatService.reChat(request)
        return response.data?.also {
            Log.d(LogTag) { "[$tag] id=${it.chatId}" }
        }?.let {
            CommunityChat(
                chatType = it.chatTypeValue,
                chatId = it.chatId,
                rawChat = it.chat,
                moment = moment
            ).also {
                Log.i(LogTag) { "[$tag] id=${it.chatId}, type=${it.chatType}" }
                Log.d(LogTag) { "[$tag] chatSession=${it.rawChat}" }
            }.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * type is a raw number mapped to ComplaintObjectType, and content is sent as the complaint
     * reason. Success is reported as true without reading the payload.
     */
    override suspend fun createComplaint(id: String, type: Int, content: String): RpcResponse<Boolean> {
        val tag = "createComplaint"
        Log.d(LogTag) { "[$tag] request id=$id, type=$type, content=$content" }
        val request = CreateComplaintRequest(ComplaintObjectType.forNumber(type),
            objectId = id,
            reason = content)
        val response = complaintService.createComplaint(request)
        return response.data?.also {
            Log.d(LogTag) { "[$tag] id=$id, type=$type" }
        }?.let {
            true.wrap()
        } ?: run {
            response.code.wrapError(response.message)
        }
    }

    /**
     * Public entry point that forwards all three arguments, so muteFeed's empty-reason default is
     * not used from here.
     */
    override suspend fun mute(
        objectId: String,
        type: MuteObjectType,
        reason: String
    ): RpcResponse<String> {
        return muteFeed(
            objectId = objectId,
            type = type,
            reason = reason
        )
    }

    /**
     * Returns the server's msg text on success rather than a boolean. That text is what callers
     * can show to the user.
     */
    private suspend fun muteFeed(
        objectId: String,
        type: MuteObjectType,
        reason: String = ""
    ): RpcResponse<String> {
        val tag = "mute"
        Log.d(LogTag) { "[$tag] request id=$objectId, type=$type, reason=$reason" }
        val request = MuteRequest(
            objectType = type,
            objectId = objectId,
            reason = reason
        )
        val response = muteService.mute(request)
        return response.data?.also {
            Log.d(LogTag) { "[$tag] id=$objectId, type=$type, msg=${it.msg}" }
        }?.let {
            it.msg.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Writes every given user into CommunityDataCenter and returns them as a new list, so callers
     * can keep iterating after the cache is updated.
     */
    private fun getUserInfos(userInfos: List<com.garnolio.kimi.proto.moment.v1.UserInfo>): List<com.garnolio.kimi.proto.moment.v1.UserInfo>{
        // update user info cache
        userInfos.forEach { userInfo->
            CommunityDataCenter.updateUserInfo(userInfo)
        }

        return userInfos.toMutableList()
    }


    /**
     * Only Follow and UnFollow map to a real action. Any other KimiFollowAction is sent as
     * FOLLOW_ACTION_UNSPECIFIED, leaving the outcome to the server.
     */
    override suspend fun modifyFollow(
        userId: String,
        action: KimiFollowAction
    ): RpcResponse<UserRelationStatus> {
        Log.i(LogTag){"ModifyFollow req:$userId, action=$action"}
        val request = ModifyFollowRequest(
            userId = userId,
            action = when(action){
                KimiFollowAction.Follow -> FollowAction.FOLLOW_ACTION_FOLLOW
                KimiFollowAction.UnFollow -> FollowAction.FOLLOW_ACTION_UNFOLLOW
                else -> FollowAction.FOLLOW_ACTION_UNSPECIFIED
            }
        )
        val response = followService.modifyFollow(request)
        // A fresh UserRelationStatus is built with only followStatus copied from the reply. It is
        // cached under the requested userId, not the id echoed in the reply.
        return response.data?.let {
            Log.i(LogTag){"ModifyFollow resp:${it.userId}, status=${it.followStatus}"}
            UserRelationStatus(
                followStatus = it.followStatus,
            ).also {
                CommunityDataCenter.updateUserRelationStatus(userId, it)
            }.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Pages the given user's followers. limit becomes pageSize, and next is the page token taken
     * from the previous reply's nextPageToken.
     */
    override suspend fun getFollowersList(userId: String, limit: Int, next: String)
    : RpcResponse<ListFollowsResponse>{
        val request = ListFollowsRequest(
            pageToken = next,
            followType = FollowType.FOLLOW_TYPE_FOLLOWERS,
            _userId = userId,
            pageSize = limit
        )
        val response = followService.listFollows(request)
        return response.data?.also {
            Log.e(LogTag){"getFollowersList($userId, $limit, $next): ${it.userInfosList.size}, nextToken=${it.nextPageToken}"}
        }?.wrap() ?: response.code.wrapError(response.message)
    }

    /**
     * Same request shape as getFollowersList, but followType FOLLOW_TYPE_FOLLOWINGS lists the
     * accounts this user follows.
     */
    override suspend fun getFollowingsList(userId: String, limit: Int, next: String): RpcResponse<ListFollowsResponse> {
        val request = ListFollowsRequest(
            pageToken = next,
            followType = FollowType.FOLLOW_TYPE_FOLLOWINGS,
            _userId = userId,
            pageSize = limit
        )
        val response = followService.listFollows(request)
        return response.data?.also {
            Log.i(LogTag){"getFollowingsList($userId, $limit, $next): ${it.userInfosList.size}, nextToken=${it.nextPageToken}"}
        }?.wrap() ?: response.code.wrapError(response.message)
    }


    /**
     * On success the moment is dropped from the notification cache. On failure the cached copy
     * stays and an error carrying the service code is returned.
     */
    override suspend fun deleteMoment(momentId: String): RpcResponse<Boolean> {
        val response = momentService.deleteMoment(DeleteMomentRequest(momentId))
        return response.data?.also {
            Log.i(LogTag){"deleteMoment $it"}
            // 删除prev 保证momentId不存在于map
            if(NotificationDataCenter.moments[momentId] != null){
                NotificationDataCenter.moments.remove(momentId)
            }
        }?.let {
            true.wrap()
        } ?: run {
            response.code.wrapError(response.message)
        }
    }

    /**
     * Pages the moments a user has published. Here the user id goes in _userId and next is the
     * page token.
     */
    override suspend fun getUserFeed(userId: String, next: String): RpcResponse<ListFeedsResponse> {
        val request = ListFeedsRequest(
            pageToken = next,
            category = FeedCategory.FEED_CATEGORY_USER_PUBLISH,
            _userId = userId,
        )
        val response = feedService.listFeeds(request)
        return response.data?.wrap() ?: response.code.wrapError(response.message)
    }

    /**
     * chatId is sent as chatShareId, and only the share object is returned from the reply.
     */
    override suspend fun getRawShareChat(chatId: String): RpcResponse<ChatShare> {
        val request = GetRawShareChatV2Request(chatShareId = chatId)
        val response = chatService.getRawShareChatV2(request)
        return response.data?.let {
            it.share.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * The caller builds the whole CreateMomentRequest, and it is sent unchanged. Only the created
     * Moment is returned on success.
     */
    override suspend fun createSharedMoment(request: CreateMomentRequest): RpcResponse<Moment> {
        val response = momentService.createMoment(request)
        return response.data?.let {
            it.moment.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Each successful page refreshes the caches in order: users, then comments, then moments.
     * After that, stale moments are pruned. The whole response is then wrapped for the caller.
     */
    override suspend fun getNotificationList(
        userId: String,
        limit: Int,
        cursor: String,
        scene: String
    ): RpcResponse<ListNotificationResponse> {

        val tag = "listNotification"
        val request =  ListNotificationRequest(
            // The cursor asks for newer items (id greater than it), scene for older ones.
            idGt = cursor,
            idLt = scene,
            limit = limit,
        )
        val response = notificationService.listNotification(request)
        return  response.data?.also {
            //只需要push userInfo cache
            it.usersList.also {
                // getUserInfos already writes each user to the cache. The forEach repeats the same
                // writes with the same objects, which leaves the cache unchanged.
                getUserInfos(it).forEach {userInfo ->
                    CommunityDataCenter.updateUserInfo(userInfo)
                }
            }
            // Comments are keyed by id and replace any earlier copy. deleteComment and voteComment
            // later edit these same entries.
            it.commentsList.forEach {
                Log.e(LogTag){"(${it.id}-${it.content.text})repliedCommentId:${it.repliedComment.id}, rootCommentId:${it.rootComment.id}, liked=${it.interactionStatus.isLiked} "}
                NotificationDataCenter.comments[it.id] = it
            }

            // Moments are keyed by id in the same way, and deleteMoment later removes entries from
            // this map.
            it.momentsList.forEach {
                NotificationDataCenter.moments[it.id] = it
            }

            // remove cached moments that notifications reference but the response no longer contains
            it.notificationsList.forEach { notification ->
                if (notification.momentId.isNotEmpty()) {
                    // For example, if a notification references moment m1 but momentsList lacks
                    // m1, any cached m1 is removed. Each check scans momentsList in full, so the
                    // work is notifications times moments.
                    if (!it.momentsList.any { it.id == notification.momentId }) {
                        NotificationDataCenter.moments.remove(notification.momentId)
                    }
                }
            }
            Log.i(LogTag) { "$tag: $it" }
        }?.wrap() ?: response.code.wrapError(response.message)
    }

    override suspend fun markNotificationRead(notificationId: String): RpcResponse<Boolean> {
        // Marks everything up to and including this notification as read.
        val request = MarkReadRequest(
            idLte = notificationId,
        )
        // Success is reported as true without inspecting the payload, which is only logged.
        val response = notificationService.markRead(request)
        return response.data?.let {
            Log.i(LogTag){"MarkRead: $it"}
            true.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Fetches the general config and returns only its notification section. Other sections of the
     * reply are logged but discarded.
     */
    override suspend fun getNotificationConfig(): RpcResponse<NotificationConfig> {
        val request = GetConfigRequest()
        val response = configService.getConfig(request)
        return response.data?.let {
            Log.i(LogTag){"getNotificationConfig: $it"}
            it.notification.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Returns the raw response from a UserService created for this call, listing the bots that can
     * be mentioned in the given scene.
     */
    override suspend fun getMentionableBots(sceneType: MentionableSceneType) = UserService().listMentionableBots(ListMentionableBotsRequest(sceneType))

    /**
     * Each SelectInterest is copied field for field into an InterestSelection. An empty list sends
     * a request with no selections. Success is reported as true.
     */
    override suspend fun reportSelection(selections: List<SelectInterest>): RpcResponse<Boolean> {
        val request = ReportSelectionsRequest(
            selections = selections.map {
                InterestSelection(
                    interestName = it.interestName,
                    subInterestName = it.subInterestName,
                    domainTag = it.domainTag
                )
            }
        )
        val response = interestService.reportSelections(request)
        return response.data?.let {
            Log.i(LogTag){"reportSelection: $it"}
            true.wrap()
        } ?: response.code.wrapError(response.message)
    }

    /**
     * Builds the same selection list as reportSelection but sends it to the submitSelections
     * endpoint. Success is likewise reported as true.
     */
    override suspend fun submitSelection(selections: List<SelectInterest>): RpcResponse<Boolean> {
        val request = SubmitSelectionsRequest(
            selections = selections.map {
                InterestSelection(
                        interestName = it.interestName,
                        subInterestName = it.subInterestName,
                        domainTag = it.domainTag
                )
            }
        )
        val response = interestService.submitSelections(request)
        return response.data?.let {
            Log.i(LogTag){"submitSelection: $it"}
            true.wrap()
        } ?: response.code.wrapError(response.message)
    }
}

/** Wraps a present result as a successful [RpcResponse]. */
private fun <T> T.wrap(): RpcResponse<T> = RpcResponse.wrapSuccess(this)

/** Turns a failed response's code and message into an error [RpcResponse]. */
private fun <T> Int.wrapError(message: String?): RpcResponse<T> = RpcResponse.wrapError(this, message ?: "")
