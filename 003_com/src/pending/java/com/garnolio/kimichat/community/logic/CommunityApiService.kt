/*
 * Declares the suspending community operations: feeds, moments, comments, chats started from a
 * feed item, moderation, user profiles and follows, notifications, mentionable bots and interest
 * selection. Results come in two wrappers, RpcResponse or KimiResponse, chosen per method, so
 * callers unwrap by the declared return type. Some results are reduced to plain values such as
 * Boolean or String instead of proto responses.
 */
package com.garnolio.kimichat.community.logic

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
 * Every member suspends, so callers need a coroutine or another suspend function.
 */
interface CommunityApiService {

    /**
     * onlyFollowed has no default and must always be passed, while tab and cursor may be omitted.
     */
    suspend fun listFeeds(
        tab: String = "",
        onlyFollowed: Boolean,
        cursor: String = ""
    ): RpcResponse<ListFeedsResponse>

    /**
     * Returns KimiResponse, unlike most calls here.
     */
    suspend fun getMoment(momentId: String): KimiResponse<GetFeedResponse>

    /**
     * count defaults to 3, and the result is already a List instead of a proto response.
     */
    suspend fun getMomentAskKimiQuestions(momentId: String, count: Int = 3): RpcResponse<List<AskKimiQuestion>>

    /**
     * vote defaults to false, so passing only momentId sends false.
     */
    suspend fun voteMoment(momentId: String, vote: Boolean = false): RpcResponse<Boolean>

    /**
     * Same shape as voteMoment: favorite defaults to false and the result is a Boolean.
     */
    suspend fun favoriteMoment(momentId: String, favorite: Boolean = false): RpcResponse<Boolean>

    /**
     * Only momentId is required; parentId, cursor and extra have defaults.
     */
    suspend fun listComments(
        momentId: String,
        parentId: String = "",
        cursor: String = "",
        extra: String = ""
    ): KimiResponse<ListCommentsResponse>

    /**
     * Both parameters have defaults, commentId included.
     */
    suspend fun listSubComments(
        commentId: String = "",
        cursor: String = ""
    ): KimiResponse<ListSubCommentsResponse>

    /**
     * content has a default but replyTo and mentions do not, so callers must pass both.
     */
    suspend fun createComment(
        momentId: String,
        content: String = "",
        replyTo: String,
        mentions: List<MentionedUser>
    ): KimiResponse<CreateCommentResponse>

    suspend fun deleteComment(commentId: String): RpcResponse<Boolean>

    /**
     * vote is an Int defaulting to 0, unlike the Boolean flag of voteMoment.
     */
    suspend fun voteComment(commentId: String, vote: Int = 0): KimiResponse<VoteCommentResponse>

    /**
     * createChat and getLastChat take the same Feed, Int scene and optional aspectId.
     */
    suspend fun createChat(
        moment: Feed,
        scene: Int,
        aspectId: String = ""
    ): RpcResponse<CommunityChat>

    suspend fun getLastChat(
        moment: Feed,
        scene: Int,
        aspectId: String = ""
    ): RpcResponse<CommunityChat>

    /**
     * Unlike createChat and getLastChat, takes no scene.
     */
    suspend fun reChat(
        moment: Feed,
        aspectId: String = ""
    ): RpcResponse<CommunityChat>

    /**
     * All three parameters are required, and type is an Int code.
     */
    suspend fun createComplaint(
        scene: String,
        type: Int,
        evidence: String
    ): RpcResponse<Boolean>

    /**
     * action defaults to MUTE_OBJECT_TYPE_MOMENT; the result is a String.
     */
    suspend fun mute(
        followId: String,
        action: MuteObjectType = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
        report: String = ""
    ): RpcResponse<String>

    suspend fun getUserInfo(userId: String): RpcResponse<UserInfo>

    /**
     * self is required and picks between two feeds of the same ListFeedsResponse type.
     */
    suspend fun getUserSelfOrLikeFeed(self: Boolean, cursor: String = ""): RpcResponse<ListFeedsResponse>

    suspend fun getUserFavoriteFeed(cursor: String = ""): RpcResponse<ListFeedsResponse>

    suspend fun getUserFeed(userId: String, cursor: String = ""): RpcResponse<ListFeedsResponse>

    /**
     * The result holds the relation status, not a Boolean.
     */
    suspend fun modifyFollow(userId: String, action: KimiFollowAction): RpcResponse<UserRelationStatus>

    /**
     * pageSize defaults to 10 here and in getFollowingsList.
     */
    suspend fun getFollowersList(userId: String, pageSize: Int = 10, cursor: String = ""): RpcResponse<ListFollowsResponse>

    suspend fun getFollowingsList(userId: String, pageSize: Int = 10, cursor: String = ""): RpcResponse<ListFollowsResponse>

    suspend fun deleteMoment(momentId: String): RpcResponse<Boolean>

    suspend fun getRawShareChat(momentId: String): RpcResponse<String>

    /**
     * Takes a whole CreateMomentRequest and returns a Moment.
     */
    suspend fun createSharedMoment(request: CreateMomentRequest): RpcResponse<Moment>

    /**
     * pageSize defaults to 10; cursor and extra may be omitted.
     */
    suspend fun getNotificationList(
        userId: String,
        pageSize: Int = 10,
        cursor: String = "",
        extra: String = ""
    ): RpcResponse<ListNotificationResponse>

    suspend fun markNotificationRead(
        notificationId: String
    ): RpcResponse<Boolean>

    /**
     * Takes no arguments.
     */
    suspend fun getNotificationConfig(): RpcResponse<NotificationConfig>

    /**
     * Returns KimiResponse, not RpcResponse.
     */
    suspend fun getMentionableBots(scene: MentionableSceneType): KimiResponse<ListMentionableBotsResponse>

    /**
     * reportSelection and submitSelection take the same argument and return the same type.
     */
    suspend fun reportSelection(interests: List<SelectInterest>): RpcResponse<Boolean>

    suspend fun submitSelection(interests: List<SelectInterest>): RpcResponse<Boolean>
}
