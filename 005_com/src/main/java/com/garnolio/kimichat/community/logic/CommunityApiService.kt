/*
 * Declares the suspend network calls for the community feature: feeds and moments, comments, Kimi
 * chat helpers, profile, follows, notifications and interest selection. Each method picks one of
 * two wrappers, RpcResponse or KimiResponse, so callers must unwrap each result according to its
 * declared type. The interface is deprecated; its message asks callers to use the related services
 * directly.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimi.proto.moment.type.v1.MentionableSceneType
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.AskKimiQuestion
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponse
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponse
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponse
import com.garnolio.kimi.proto.moment.v1.ListNotificationResponse
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.NotificationConfig
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponse
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.RpcResponse
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.data.user.KimiFollowAction

/**
 * Every method returns a response object; callers check its data (null data means the call
 * failed). Defaults of an empty string for cursor, tab or id mean the first page or no
 * filter is sent.
 */
@Deprecated("请使用相关的service直接调用")
interface CommunityApiService {

    // region 内容相关
    // 探索 Feed Tab 流列表
    suspend fun listFeeds(tabId: String = "", newFeedPage: Boolean, cursor: String = ""): RpcResponse<ListFeedsResponse>
    /**
     * Fetches a single moment by id and returns a KimiResponse, unlike listFeeds, which returns an
     * RpcResponse.
     */
    suspend fun getMoment(momentId: String): KimiResponse<GetFeedResponse>

    // 向kimi提问
    suspend fun getMomentAskKimiQuestions(momentId: String, nums: Int = 3): RpcResponse<List<AskKimiQuestion>>

    // 投票
    suspend fun voteMoment(momentId: String, cancel: Boolean = false): RpcResponse<Boolean>
    /**
     * Takes the same parameters as voteMoment, with cancel defaulting to false.
     */
    suspend fun favoriteMoment(momentId: String, cancel: Boolean = false): RpcResponse<Boolean>
    // endregion


    // region 评论相关
    // 评论查询
    suspend fun listComments(
        momentId: String,
        commentId: String = "",
        sort: String = "",
        limit: Int,
        next: String = ""
    ): KimiResponse<ListCommentsResponse>

    /**
     * Pages by a single cursor, while listComments pages with a limit and a next token.
     */
    suspend fun listSubComments(
        rootCommentId: String = "",
        cursor: String = ""
    ): KimiResponse<ListSubCommentsResponse>

    // 创建评论
    suspend fun createComment(
        momentId: String,
        parentCommentId: String = "",
        content: String,
        mentions: List<MentionedUser>
    ): KimiResponse<CreateCommentResponse>

    // 删除评论
    suspend fun deleteComment(commentId: String): RpcResponse<Boolean>

    // 投票评论
    suspend fun voteComment(commentId: String, action: Int = 0): KimiResponse<VoteCommentResponse>
    // endregion


    // region 聊天辅助相关
    // 创建聊天
    suspend fun createChat(feed: Feed, lastChatId: String = "", chatType: Int, question: String = ""): RpcResponse<CommunityChat>
    /**
     * Takes the same feed, chatType and question inputs as createChat, but no lastChatId.
     */
    suspend fun getLastChat(feed: Feed, chatType: Int, question: String = ""): RpcResponse<CommunityChat>
    /**
     * Receives only the feed and an optional lastChatId; there is no chatType or question
     * parameter here.
     */
    suspend fun reChat(feed: Feed, lastChatId: String = ""): RpcResponse<CommunityChat>


    // endregion

    // region 个人中心相关
    suspend fun createComplaint(targetId: String, reason: Int, content: String): RpcResponse<Boolean>
    /**
     * targetType defaults to the moment type, so muting any other kind of object must pass the
     * type explicitly. The result is a String inside RpcResponse.
     */
    suspend fun mute(targetId: String, targetType: MuteObjectType = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT, reason: String = ""): RpcResponse<String>
    /**
     * Looks up a profile by userId alone, with no paging parameters.
     */
    suspend fun getUserInfo(userId: String): RpcResponse<UserInfo>

    // fav , like feed
    suspend fun getUserSelfOrLikeFeed(isLike: Boolean, cursor: String = ""): RpcResponse<ListFeedsResponse>
    /**
     * Pages by cursor only and takes no userId, unlike getUserFeed below.
     */
    suspend fun getUserFavoriteFeed(cursor: String = ""): RpcResponse<ListFeedsResponse>

    suspend fun getUserFeed(userId: String, cursor: String = ""): RpcResponse<ListFeedsResponse>

    // 关注 粉丝
    suspend fun modifyFollow(userId: String, action: KimiFollowAction): RpcResponse<UserRelationStatus>

    /**
     * Followers and followings share one signature and one response type. limit defaults to 10 per
     * page, and cursor continues from a previous page.
     */
    suspend fun getFollowersList(userId: String, limit: Int = 10, cursor: String = ""): RpcResponse<ListFollowsResponse>
    suspend fun getFollowingsList(userId: String, limit: Int = 10, cursor: String = ""): RpcResponse<ListFollowsResponse>


    suspend fun deleteMoment(momentId: String): RpcResponse<Boolean>
    suspend fun getRawShareChat(shareId: String): RpcResponse<ChatShare>
    /**
     * Takes a prebuilt CreateMomentRequest rather than separate fields, and returns the resulting
     * Moment.
     */
    suspend fun createSharedMoment(request: CreateMomentRequest): RpcResponse<Moment>

    // 通知
    suspend fun getNotificationList(userId: String, limit: Int = 10, cursor: String = "", notificationType: String = ""): RpcResponse<ListNotificationResponse>
    /**
     * Marks a single notification by its id; this interface has no bulk variant.
     */
    suspend fun markNotificationRead(notificationId: String): RpcResponse<Boolean>
    suspend fun getNotificationConfig(): RpcResponse<NotificationConfig>


    /**
     * Returns a KimiResponse. The MentionableSceneType argument selects which scene's bot list is
     * requested.
     */
    suspend fun getMentionableBots(scene: MentionableSceneType): KimiResponse<ListMentionableBotsResponse>

    /**
     * reportSelection and submitSelection share the same parameter and return type, so swapping
     * one for the other still compiles.
     */
    suspend fun reportSelection(selections: List<SelectInterest>): RpcResponse<Boolean>
    suspend fun submitSelection(selections: List<SelectInterest>): RpcResponse<Boolean>
}
