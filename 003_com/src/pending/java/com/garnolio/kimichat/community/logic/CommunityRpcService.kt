/*
 * Adapts the CommunityApiService contract to the community backend's RPC stubs: each method builds
 * a proto request from plain arguments, calls one stub and turns the reply into an RpcResponse, or
 * hands back the stub's KimiResponse untouched. Most RpcResponse methods follow one path: if the
 * reply has data, wrap the useful part (or true) in RpcResponse; otherwise RpcResponse.wrapError
 * carries the reply's code and message. Some calls also write into shared caches. User and follow
 * results go into CommunityDataCenter; notification comments and moments go into
 * NotificationDataCenter maps, which deleteComment, voteComment and deleteMoment later patch by
 * id. Chat calls decode the reply's rawMessage JSON into a ChatSession and wrap it with the
 * originating Feed in a CommunityChat.
 */
package com.garnolio.kimichat.community.logic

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
import com.garnolio.kimi.proto.moment.v1.CreateChatRequest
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
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.GetLastChatRequest
import com.garnolio.kimi.proto.moment.v1.GetMeRequest
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatRequest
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
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponse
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
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.data.user.KimiFollowAction

/**
 * Holds no state beyond its stub fields; the only cross-call state lives in CommunityDataCenter
 * and NotificationDataCenter, which several methods read and write.
 */
class CommunityRpcService : CommunityApiService {

    /**
     * One stub per backend service, created with the instance and reused by every method except
     * those that build their own local stub.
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
     * Pages through the home feed; nextPageToken is passed as given, so the caller supplies the
     * token from the previous ListFeedsResponse to get the next page.
     */
    override suspend fun listFeeds(
        source: String,
        isFollowing: Boolean,
        nextPageToken: String
    ): RpcResponse<ListFeedsResponse> {
        // Method name taken from the function reference so log tags stay in step with the function
        // name.
        val method = ::listFeeds.name
        Log.d("community.net") { "[$method] request following=$isFollowing, next=$nextPageToken" }

        // The boolean picks the tab: true requests FEED_CATEGORY_FOLLOW, false requests
        // FEED_CATEGORY_RECOMMEND.
        val type = if (isFollowing) FeedCategory.FEED_CATEGORY_FOLLOW
        else FeedCategory.FEED_CATEGORY_RECOMMEND

        val request = ListFeedsRequest(
            pageToken = nextPageToken,
            category = type, source = source
        )
        val res = feedService.listFeeds(request)
        // A reply without data becomes an error RpcResponse with the server's code and message;
        // with data, the whole ListFeedsResponse is returned after logging its moment ids and
        // content types.
        return res.data?.let {
            Log.d("community.net") { "[$method] count=${it.feedsList.size}, next=${it.nextPageToken}, " +
                    "id=${it.feedsList.map { item-> item.moment.id } }, type=${it.feedsList.map{ item-> item.moment.content.type }}" }
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Fetches one moment as a feed item of FEED_TYPE_MOMENT and returns the raw KimiResponse, so
     * the caller checks success itself; the log tag says "getFeed" because that is the RPC
     * actually called.
     */
    override suspend fun getMoment(momentId: String): KimiResponse<GetFeedResponse> {
        val method = "getFeed"
        Log.d("community.net") { "[$method] request id=$momentId" }
        val request = com.garnolio.kimi.proto.moment.v1.GetFeedRequest(
            type = FeedType.FEED_TYPE_MOMENT,
            feedId = momentId
        )
        return feedService.getFeed(request)
    }

    /**
     * Returns only the list of suggested questions for a moment, dropping the rest of the reply;
     * limit is forwarded unchecked.
     */
    override suspend fun getMomentAskKimiQuestions(
        momentId: String,
        limit: Int
    ): RpcResponse<List<AskKimiQuestion>> {
        val method = "listMomentAskKimiQuestions"
        Log.d("community.net") { "[$method] request id=$momentId, limit=$limit" }
        val request = ListMomentAskKimiQuestionsRequest(
            momentId = momentId,
            limit = limit
        )
        val res = momentService.listMomentAskKimiQuestions(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=$momentId, question count=${it.askKimiQuestionsCount}" }
            RpcResponse(data = it.askKimiQuestionsList)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * isLiked is the state before the tap, so the request toggles it: isLiked=true sends
     * MOMENT_VOTE_ACTION_CANCEL_LIKE, false sends MOMENT_VOTE_ACTION_LIKE.
     */
    override suspend fun voteMoment(momentId: String, isLiked: Boolean): RpcResponse<Boolean> {
        val method = ::voteMoment.name
        Log.d("community.net") { "[$method] request momentId=$momentId, isLiked=$isLiked" }
        // isLiked 当前状态
        val action = if (isLiked) MomentVoteAction.MOMENT_VOTE_ACTION_CANCEL_LIKE else MomentVoteAction.MOMENT_VOTE_ACTION_LIKE
        val request = VoteMomentRequest(
            momentId = momentId,
            action = action,
        )
        val res = momentService.voteMoment(request)
        // Success is judged only by non-null data; the reply content is ignored and the result is
        // simply true.
        return when {
            res.data != null -> {
                Log.d("community.net") { "[$method] id=$momentId, action=$isLiked" }
                RpcResponse(data = true)
            }
            else -> {
                Log.e("community.net") { "[$method] id=$momentId, action=$isLiked onFailure" }
                RpcResponse.wrapError(res.code, res.message)
            }
        }
    }

    /**
     * isCollected is the current state and the call toggles it: false sends createFavorite, true
     * sends deleteFavorite; either branch reports true on any reply with data.
     */
    override suspend fun favoriteMoment(momentId: String, isCollected: Boolean): RpcResponse<Boolean> {
        // Not collected yet, so this branch adds the favorite.
        if(!isCollected) {
            val method = "createFavorite"
            Log.d("community.net") { "[$method] request momentId=$momentId, isCollected=$isCollected" }
            val request = CreateFavoriteRequest(
                momentId = momentId,
            )
            val res = favoriteService.createFavorite(request)
            return res.data?.let {
                Log.d("community.net") { "[$method] id=$momentId, isCollected=$isCollected" }
                RpcResponse(data = true)
            } ?: run {
                Log.e("community.net") { "[$method] id=$momentId, isCollected=$isCollected onFailure" }
                RpcResponse.wrapError(res.code, res.message)
            }

        } else {
            // Already collected, so this branch removes the favorite.
            val method = "deleteFavorite"
            Log.d("community.net") { "[$method] request momentId=$momentId, isCollected=$isCollected" }
            val request = DeleteFavoriteRequest(
                momentId = momentId,
            )
            val res = favoriteService.deleteFavorite(request)
            return res.data?.let {
                Log.d("community.net") { "[$method] id=$momentId, isCollected=$isCollected" }
                RpcResponse(data = true)
            } ?: run {
                Log.e("community.net") { "[$method] id=$momentId, isCollected=$isCollected onFailure" }
                RpcResponse.wrapError(res.code, res.message)
            }

        }

    }

    /**
     * Pages the replies under a root comment; commentId is sent as rootCommentId and the raw
     * KimiResponse is returned for the caller to unwrap.
     */
    override suspend fun listSubComments(
        commentId: String,
        nextPageToken: String
    ) : KimiResponse<ListSubCommentsResponse> {
        val method = ::listSubComments.name
        Log.d("community.net") { "[$method] request commentId=$commentId, next=$nextPageToken" }
        val request = ListSubCommentsRequest(
            rootCommentId =  commentId,
            pageToken = nextPageToken
        )
        // A local CommentService is created here and shadows the field, so this call does not use
        // the shared stub.
        val commentService = CommentService()
        return commentService.listSubComments(request)

    }

    /**
     * Pages a moment's comments; the isInteract string is sent as repliedCommentId and sortBy is
     * passed through as the server's sort key.
     */
    override suspend fun listComments(
        momentId: String,
        isInteract: String,
        sortBy: String,
        nextPageToken: String
    ) : KimiResponse<ListCommentsResponse> {
        val method = ::listComments.name
        // The value logged as commentId is the isInteract argument.
        Log.d("community.net") { "[$method] request id=$momentId, commentId=$isInteract, next=$nextPageToken" }
        val request = ListCommentsRequest(
            momentId =momentId,
            pageToken =  nextPageToken,
            repliedCommentId = isInteract,
            sortBy = sortBy
        )
        val commentService = CommentService()
        return commentService.listComments(request)
    }

    /**
     * Posts a comment or a reply; replyToId becomes repliedCommentId, and the caller gets the raw
     * KimiResponse.
     */
    override suspend fun createComment(
        momentId: String,
        replyToId: String,
        text: String,
        mentionedUsers: List<MentionedUser>
    ) : KimiResponse<CreateCommentResponse> {
        val method = ::createComment.name
        Log.d("community.net") { "[$method] request momentId=$momentId, replyToId=$replyToId, text=$text" }
        // Copies each mention's userId and name into the request's own MentionedUser type; an
        // empty input list yields an empty list, so the comment is sent with no mentions.
        val mentionedUsersSend = mentionedUsers.map {
            CreateCommentRequest.MentionedUser(
                it.userId,
                it.name
            )
        }
        val request = CreateCommentRequest(
            momentId =  momentId,
                repliedCommentId = replyToId,
            content = CommentContent(text),
            mentionedUsers = mentionedUsersSend
        )
        val commentService = CommentService()
        return commentService.createComment(request)
    }

    /**
     * Deletes a comment and, on success, marks any cached notification copy as deleted instead of
     * removing it.
     */
    override suspend fun deleteComment(commentId: String): RpcResponse<Boolean> {
        val method = ::deleteComment.name
        Log.d("community.net") { "[$method] request commentId=$commentId" }
        val request = DeleteCommentRequest(commentId)
        val res = commentService.deleteComment(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=$commentId" }
            // Only comments already cached are patched; an id not in
            // NotificationDataCenter.comments is left absent rather than inserted.
            NotificationDataCenter.comments[commentId]?.let {
                NotificationDataCenter.comments[commentId] = it.copy(status = CommentStatus.COMMENT_STATUS_DELETED)
            }
            RpcResponse(data = true)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * action is an int mapped through CommentVoteAction.forNumber; the raw KimiResponse is
     * returned after the cache update.
     */
    override suspend fun voteComment(
        commentId: String,
        action: Int
    ) : KimiResponse<VoteCommentResponse> {
        val method = ::voteComment.name
        Log.d("community.net") { "[$method] request commentId=$commentId, action=$action" }
        val request = VoteCommentRequest(
            commentId =  commentId,
            action = CommentVoteAction.forNumber(action)
        )
        val commentService = CommentService()
        val res =  commentService.voteComment(request)
        // Only a successful reply touches the cache; a failed vote leaves the cached like state as
        // it was.
        if (res.successful) {
            NotificationDataCenter.comments[commentId]?.let {
                // The cached like flag is true only for action 1; for example action 1 sets
                // isLiked=true, and any other number sets it false.
                NotificationDataCenter.comments[commentId] =
                    it.copy(interactionStatus = it.interactionStatus.copy(isLiked = action == 1))
            }
        }
        return res
    }

    /**
     * Starts a chat about a feed item; action is converted with ChatType.forNumber and the
     * question is sent with the request.
     */
    override suspend fun createChat(
        feed: Feed,
        action: Int,
        question: String
    ): RpcResponse<CommunityChat> {
        val method = ::createChat.name
        Log.d("community.net") { "[$method] request moment=${feed.feedId}, chatType=$action, question=$question" }
        val request = CreateChatRequest(
            feed.feedId, ChatType.forNumber(action), question
        )
        val res = chatService.createChat(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=${it.chatId}, action=${it.rawMessage}" }
            // If rawMessage does not decode into a ChatSession, a session holding only the
            // server's chatId is used, so callers always get a non-null session with a usable id.
            val chatSession = KimiJson.decode<ChatSession?>(it.rawMessage) ?: run {
                Log.w("community.net") { "[$method] rawChatSession decode failed rawMessage=${it.rawMessage}" }
                ChatSession(chatId = it.chatId)
            }
            // chatType stores the reply's numeric chatTypeValue, and the original feed and
            // question are kept on the result for the caller's use.
            val chat = CommunityChat(
                chatId = it.chatId,
                chatType = it.chatTypeValue,
                rawChatSession = chatSession,
                feed = feed,
                question = question
            )
            Log.i("community.net") { "[$method] id=${chat.chatId}, type=${chat.chatType}" }
            Log.d("community.net") { "[$method] chatSession=${chat.rawChatSession}" }
            RpcResponse(data = chat)

        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Fetches the most recent chat of the given type for a feed; the question is not sent to the
     * server and is only copied onto the returned CommunityChat.
     */
    override suspend fun getLastChat(
        feed: Feed,
        action: Int,
        question: String
    ): RpcResponse<CommunityChat> {
        val method = ::getLastChat.name
        Log.d("community.net") { "[$method] request moment=${feed.feedId}, chatType=$action, question=$question" }
        val request = GetLastChatRequest(
            feed.feedId, ChatType.forNumber(action)
        )
        val res = chatService.getLastChat(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=${it.chatId}, action=${it.rawMessage}" }
            // Same decode fallback as createChat: a failed decode yields a ChatSession carrying
            // only chatId.
            val chatSession = KimiJson.decode<ChatSession?>(it.rawMessage) ?: run {
                Log.w("community.net") { "[$method] rawChatSession decode failed rawMessage=${it.rawMessage}" }
                ChatSession(chatId = it.chatId)
            }
            val chat = CommunityChat(
                chatId = it.chatId,
                chatType = it.chatTypeValue,
                rawChatSession = chatSession,
                feed = feed,
                question = question
            )
            Log.i("community.net") { "[$method] id=${chat.chatId}, type=${chat.chatType}" }
            Log.d("community.net") { "[$method] chatSession=${chat.rawChatSession}" }
            RpcResponse(data = chat)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Restarts an existing chat identified by chatID on the given feed; the result carries no
     * question.
     */
    override suspend fun reChat(feed: Feed, chatID: String): RpcResponse<CommunityChat> {
        val method = ::reChat.name
        // The value logged as chatType is the chat id.
        Log.d("community.net") { "[$method] request moment=${feed.feedId}, chatType=$chatID" }
        val request = ReChatRequest(
            feed.feedId,  chatID
        )
        val res = chatService.reChat(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=${it.chatId}, action=${it.rawMessage}" }
            // Same decode fallback as createChat, so a bad rawMessage still yields a session with
            // the returned chatId.
            val chatSession = KimiJson.decode<ChatSession?>(it.rawMessage) ?: run {
                Log.w("community.net") { "[$method] rawChatSession decode failed rawMessage=${it.rawMessage}" }
                ChatSession(chatId = it.chatId)
            }
            val chat = CommunityChat(
                chatId = it.chatId,
                chatType = it.chatTypeValue,
                rawChatSession = chatSession,
                feed = feed,
            )
            Log.i("community.net") { "[$method] id=${chat.chatId}, type=${chat.chatType}" }
            Log.d("community.net") { "[$method] chatSession=${chat.rawChatSession}" }
            RpcResponse(data = chat)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Files a report; type is converted with ComplaintObjectType.forNumber and content is sent as
     * the complaint text, and any reply with data counts as success.
     */
    override suspend fun createComplaint(
        objectId: String,
        type: Int,
        content: String
    ): RpcResponse<Boolean> {
        val method = ::createComplaint.name
        Log.d("community.net") { "[$method] request id=$objectId, type=$type, content=$content" }
        val request = CreateComplaintRequest(
            ComplaintObjectType.forNumber(type), objectId, content
        )
        val res = complaintService.createComplaint(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=$objectId, type=$type" }
            RpcResponse(data = true)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Public entry point that forwards all three arguments to muteFeed, so the default empty
     * reason there is not used on this path.
     */
    override suspend fun mute(objectId: String, type: MuteObjectType, reason: String) : RpcResponse<String> {
        return muteFeed(objectId, type, reason)
    }

    /**
     * Sends the mute request and returns the server's msg string on success; its log tag uses the
     * name of mute, the public method.
     */
    private suspend fun muteFeed(objectId: String, type: MuteObjectType, reason: String = ""): RpcResponse<String> {
        val method = ::mute.name
        Log.d("community.net") { "[$method] request id=$objectId, type=$type, reason=$reason" }
        val request = MuteRequest(
            type, objectId, reason
        )
        val res = muteService.mute(request)
        return res.data?.let {
            Log.d("community.net") { "[$method] id=$objectId, type=$type, msg=${it.msg}" }
            RpcResponse(data = it.msg)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * The current user is fetched with getMe and anyone else with getUserProfile; either way the
     * returned UserInfo is written into CommunityDataCenter before being returned.
     */
    override suspend fun getUserInfo(id: String): RpcResponse<UserInfo> {
        // Comparing with AccountManager.currentUser.id decides which RPC runs; this branch returns
        // in both outcomes, so code below runs only for other users.
        if (id == AccountManager.currentUser.id) {
            val req = GetMeRequest()
            val res =  userService.getMe(req)
            return if (res.data != null) {
                res.data?.let {
                    CommunityDataCenter.updateUserInfo(it.userInfo)
                    RpcResponse(data = it.userInfo)
                } ?: RpcResponse.wrapError(res.code, res.message)
            } else {
                RpcResponse.wrapError(res.code, res.message)
            }
        }

        // Profile path for any id other than the signed-in user's.
        val request = GetUserProfileRequest(
            userId = id
        )
        val res = userService.getUserProfile(request)
        return if (res.data != null) {
            res.data?.let {
                CommunityDataCenter.updateUserInfo(it.userInfo)
                RpcResponse(data = it.userInfo)
            } ?: RpcResponse.wrapError(res.code, res.message)
        } else {
            RpcResponse.wrapError(res.code, res.message)
        }
    }

    /**
     * Chooses FEED_CATEGORY_USER_LIKES when isLikeFeed is true, else FEED_CATEGORY_USER_PUBLISH;
     * the id argument is sent as the page token and no userId is set.
     */
    override suspend fun getUserSelfOrLikeFeed(
        isLikeFeed: Boolean, id: String ): RpcResponse<ListFeedsResponse> {
        val request = ListFeedsRequest(
            category = if (isLikeFeed) FeedCategory.FEED_CATEGORY_USER_LIKES else FeedCategory.FEED_CATEGORY_USER_PUBLISH,
            pageToken = id
        )
        val res = feedService.listFeeds(request)
        return res.data?.let {
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code,  res.message)

    }

    /**
     * Lists favorited moments with FEED_CATEGORY_USER_FAVORITE, paging with the given token; no
     * user id is set.
     */
    override suspend fun getUserFavoriteFeed(pageToken: String) : RpcResponse<ListFeedsResponse> {
        val request = ListFeedsRequest(
            category =  FeedCategory.FEED_CATEGORY_USER_FAVORITE,
            pageToken = pageToken
        )
        val res = feedService.listFeeds(request)
        return res.data?.let {
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Lists moments published by uid, paging with pageToken; unlike getUserSelfOrLikeFeed this
     * sets userId explicitly.
     */
    override suspend fun getUserFeed(uid: String, pageToken: String) : RpcResponse<ListFeedsResponse> {
        val request = ListFeedsRequest(
            category =  FeedCategory.FEED_CATEGORY_USER_PUBLISH,
            userId = uid,
            pageToken = pageToken
        )
        val res = feedService.listFeeds(request)
        return res.data?.let {
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }


    /**
     * Writes each UserInfo into CommunityDataCenter and returns the same items as a new mutable
     * list.
     */
    private fun getUserInfos(userInfoData: List<UserInfo>): MutableList<UserInfo> {
        userInfoData.forEach {
            CommunityDataCenter.updateUserInfo(it)
        }
        return userInfoData.toMutableList()
    }


    /**
     * createRequest is the target user's id; the result wraps the reply's followStatus and is also
     * stored in CommunityDataCenter under that id.
     */
    override suspend fun modifyFollow(createRequest : String, opSign : KimiFollowAction): RpcResponse<UserRelationStatus> {
        Log.i("community.net") {"ModifyFollow req:$createRequest, action=$opSign"}

        // Follow and UnFollow map to their proto actions; any other KimiFollowAction is sent as
        // FOLLOW_ACTION_UNSPECIFIED.
        val op = when (opSign) {
            KimiFollowAction.Follow-> FollowAction.FOLLOW_ACTION_FOLLOW
            KimiFollowAction.UnFollow -> FollowAction.FOLLOW_ACTION_UNFOLLOW
            else -> FollowAction.FOLLOW_ACTION_UNSPECIFIED
        }

        val request = ModifyFollowRequest(
            userId = createRequest, action = op
        )
        val res = followService.modifyFollow(request)
        return res.data?.let {
            Log.i("community.net") {"ModifyFollow resp:${it.userId}, status=${it.followStatus}"}
            // The relation is cached under the requested id, not the reply's userId, so cache
            // lookups match the id the caller used.
            val userRelationStatus = UserRelationStatus(it.followStatus)
            CommunityDataCenter.updateUserRelationStatus(createRequest, userRelationStatus)
            RpcResponse(data = userRelationStatus)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Lists users who follow uid; identical to getFollowingsList except for FOLLOW_TYPE_FOLLOWERS,
     * and pageSize and pageToken are forwarded unchecked.
     */
    override suspend fun getFollowersList(uid: String, pageSize: Int, pageToken: String): RpcResponse<ListFollowsResponse> {
        val request = ListFollowsRequest(
            type =  FollowType.FOLLOW_TYPE_FOLLOWERS,
            pageSize =  pageSize,
            pageToken =  pageToken,
            targetUserId = uid
        )
        val res = followService.listFollows(request)
        return res.data?.let {
            Log.e("community.net") {  "getFollowersList($uid, $pageSize, $pageToken): ${it.userInfosList.size}, "+
                    "nextToken=${it.nextPageToken}"}
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Lists users uid follows, using FOLLOW_TYPE_FOLLOWINGS with the same paging fields as
     * getFollowersList.
     */
    override suspend fun getFollowingsList(uid: String, pageSize: Int, pageToken: String): RpcResponse<ListFollowsResponse> {
        val request = ListFollowsRequest(
            type =  FollowType.FOLLOW_TYPE_FOLLOWINGS,
            pageSize =  pageSize,
            pageToken =  pageToken,
            targetUserId = uid
        )
        val res = followService.listFollows(request)
        return res.data?.let {
            Log.i("community.net") {  "getFollowingsList($uid, $pageSize, $pageToken): ${it.userInfosList.size}, "+
                    "nextToken=${it.nextPageToken}"}
            RpcResponse(data = it)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Deletes a moment and, on success, drops it from the notification moment cache so later reads
     * of that cache no longer find it.
     */
    override suspend fun deleteMoment(momentId: String): RpcResponse<Boolean> {
        val request = DeleteMomentRequest(
            momentId = momentId,
        )
        val res = momentService.deleteMoment(request)
        return res.data?.let {
            Log.i("community.net") {"deleteMoment $it"}
            // Removal only happens when the id is cached; a missing id needs no action.
            if( NotificationDataCenter.moments[momentId] != null) {
                NotificationDataCenter.moments.remove(momentId)
            }
            RpcResponse(data = true)
        } ?: RpcResponse.wrapError(res.code, res.message)

    }

    /**
     * Returns the shared chat's rawMessage as a plain string, without the ChatSession decoding the
     * chat methods do.
     */
    override suspend fun getRawShareChat(chatId: String): RpcResponse<String> {
        val request = GetRawShareChatRequest(
            chatId = chatId
        )
         val res = chatService.getRawShareChat(request)
        return res.data?.let {
             RpcResponse(data = it.rawMessage)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * The caller builds the CreateMomentRequest; only the created Moment is returned on success.
     */
    override suspend fun createSharedMoment(request: CreateMomentRequest): RpcResponse<Moment> {
        val res = momentService.createMoment(request)
        return res.data?.let {
            RpcResponse(data = it.moment)
        } ?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Fetches a page of notifications and fills the notification caches from it; userId is not
     * placed in the request, which carries only type, cursor and limit.
     */
    override suspend fun getNotificationList(
            userId: String,
            limit: Int,
            type: String,
            cursor: String
    ): RpcResponse<ListNotificationResponse> {
        val req = ListNotificationRequest(
            notificationType = type,
            pageToken = cursor,
            pageSize = limit
        )

        val res = notificationService.listNotification(req)
        return res.data?.let {
            // Caches every user in the reply so notification rows can resolve user info by id.
            getUserInfos(it.usersList).forEach { info ->
                CommunityDataCenter.updateUserInfo(info)
            }
            it.commentsList.forEach { comment->
                Log.e("community.net") {
                "(${comment.id}-${comment.content.text})" +
                        "repliedCommentId:${comment.repliedComment.id}, " +
                        "rootCommentId:${comment.rootComment.id}, " +
                        "liked=${comment.interactionStatus.isLiked} " }
                // Comments are stored by id, so a comment seen again replaces its older cached
                // copy, including its like state.
                NotificationDataCenter.comments[comment.id] = comment
            }
            it.momentsList.forEach { moment->
                NotificationDataCenter.moments[moment.id] = moment
            }
            // Drops cached moments that a notification points to but this reply does not include;
            // for example, a notification with momentId "m1" and no "m1" in momentsList removes
            // "m1" from the cache.
            it.notificationsList.forEach { notification->
                if (notification.momentId.isNotEmpty()) {
                    val find = it.momentsList.find {moment->
                        moment.id == notification.momentId
                    }
                    if (find == null ) {
                        NotificationDataCenter.moments.remove(notification.momentId)
                    }
                }
            }
            Log.i("community.net") {"listNotification: $it"}
            RpcResponse(data = it)
        }?: RpcResponse.wrapError(res.code, res.message)

    }

    /**
     * Marks one notification read on the server; no local cache is changed, and any reply with
     * data counts as success.
     */
    override suspend fun markNotificationRead(notificationId: String): RpcResponse<Boolean>  {
        val req =MarkReadRequest(
                notificationId = notificationId
        )
        val res = notificationService.markRead(req)

        return res.data?.let {
            Log.i("community.net") {"MarkRead: $it"}
             RpcResponse(data = true)
        }?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Requests the full config but returns only its notification section.
     */
    override suspend fun getNotificationConfig(): RpcResponse<NotificationConfig> {
        val req = GetConfigRequest()
        val res = configService.getConfig(req)
        return res.data?.let {
            Log.i("community.net") {"getNotificationConfig: $it"}
            // This return exits the whole function from inside let, with the same result the let
            // value would have given.
            return RpcResponse(data = it.notification)
        }?: RpcResponse.wrapError(res.code, res.message)
    }

    /**
     * Lists bots that can be mentioned in the given scene and returns the raw KimiResponse, using
     * a locally created UserService.
     */
    override suspend fun getMentionableBots(sceneType: MentionableSceneType): KimiResponse<ListMentionableBotsResponse> {
        val request = ListMentionableBotsRequest(
            sceneType = sceneType,
        )
        val userService = UserService()
        return  userService.listMentionableBots(request)
    }

    /**
     * Converts each SelectInterest into an InterestSelection (interestName to level1,
     * subInterestName to level2, plus domainTag) and sends them with reportSelections; an empty
     * list sends no selections.
     */
    override suspend fun reportSelection(select: List<SelectInterest>): RpcResponse<Boolean> {
        val request = ReportSelectionsRequest(
            selections = select.map {
                InterestSelection(
                    level1 = it.interestName,
                    level2 = it.subInterestName,
                    domainTag = it.domainTag,
                )
            }
        )
        val res = interestService.reportSelections(request)
        return res.data?.let {
            Log.i("community.net") {"reportSelection: $it"}
            RpcResponse(data = true)
        }?: run {
            RpcResponse.wrapError(res.code, res.message)
        }
    }

    /**
     * Same mapping as reportSelection but sent through submitSelections; success is reported as
     * true on any reply with data.
     */
    override suspend fun submitSelection(select: List<SelectInterest>): RpcResponse<Boolean> {
        val request = SubmitSelectionsRequest(
            selections = select.map {
                InterestSelection(
                    level1 = it.interestName,
                    level2 = it.subInterestName,
                    domainTag = it.domainTag,
                )
            }
        )
        val res = interestService.submitSelections(request)
        return res.data?.let {
            Log.i("community.net") {"submitSelection: $it"}
            RpcResponse(data = true)
        }?: run {
            RpcResponse.wrapError(res.code, res.message)

        }
    }

}
