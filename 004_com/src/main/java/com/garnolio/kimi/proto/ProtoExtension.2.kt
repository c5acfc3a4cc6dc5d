package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.moment.v1.CommentAuthor
import com.garnolio.kimi.proto.moment.v1.CommentAuthorBuilder
import com.garnolio.kimi.proto.moment.v1.CommentStat
import com.garnolio.kimi.proto.moment.v1.CommentStatBuilder
import com.garnolio.kimi.proto.moment.v1.CountUnreadRequest
import com.garnolio.kimi.proto.moment.v1.CountUnreadRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatResponse
import com.garnolio.kimi.proto.moment.v1.CreateChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateCommentRequest
import com.garnolio.kimi.proto.moment.v1.CreateCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequest
import com.garnolio.kimi.proto.moment.v1.CreateComplaintRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFileResponse
import com.garnolio.kimi.proto.moment.v1.CreateFileResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateMomentResponse
import com.garnolio.kimi.proto.moment.v1.CreateMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteCommentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteResponse
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponse
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetConfigResponse
import com.garnolio.kimi.proto.moment.v1.GetConfigResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeedResponse
import com.garnolio.kimi.proto.moment.v1.GetFeedResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetMeRequest
import com.garnolio.kimi.proto.moment.v1.GetMeRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetMomentRequest
import com.garnolio.kimi.proto.moment.v1.GetMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountRequest
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountResponse
import com.garnolio.kimi.proto.moment.v1.GetOriginalMessageCountResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusRequest
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetUserProfileRequest
import com.garnolio.kimi.proto.moment.v1.GetUserProfileRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfo
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfoBuilder
import com.garnolio.kimi.proto.moment.v1.Interest
import com.garnolio.kimi.proto.moment.v1.InterestBuilder
import com.garnolio.kimi.proto.moment.v1.ListBlockingsResponse
import com.garnolio.kimi.proto.moment.v1.ListBlockingsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListCommentsRequest
import com.garnolio.kimi.proto.moment.v1.ListCommentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareRequest
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponse
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsRequest
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsResponse
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequest
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsRequest
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListWebFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderRequest
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderResponse
import com.garnolio.kimi.proto.moment.v1.MarkReadForReminderResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadRequest
import com.garnolio.kimi.proto.moment.v1.MarkReadRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimi.proto.moment.v1.MentionedUserBuilder
import com.garnolio.kimi.proto.moment.v1.MuteResponse
import com.garnolio.kimi.proto.moment.v1.MuteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationBuilder
import com.garnolio.kimi.proto.moment.v1.RecEventLog
import com.garnolio.kimi.proto.moment.v1.RecEventLogBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsRequest
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchMomentsRequest
import com.garnolio.kimi.proto.moment.v1.SearchMomentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlightBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersRequest
import com.garnolio.kimi.proto.moment.v1.SearchUsersRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponse
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimi.proto.moment.v1.SubInterestBuilder
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimi.proto.moment.v1.UserInfoBuilder
import com.garnolio.kimi.proto.moment.v1.UserRelationStatus
import com.garnolio.kimi.proto.moment.v1.UserRelationStatusBuilder
import com.garnolio.kimi.proto.moment.v1.WebDisplayConfig
import com.garnolio.kimi.proto.moment.v1.WebDisplayConfigBuilder

/**
 * Each newBuilder in this file is a Kotlin extension function, so it is resolved statically from
 * the declared type of the receiver. If the class ever gains a member named newBuilder with the
 * same signature, the member wins and this extension is silently ignored at every call site. The
 * call passes the receiver to the builder's constructor, which seeds the builder from that
 * message. Every call creates a fresh builder instance, so two calls on the same message never
 * share a builder.
 */
fun CreateMomentResponse.newBuilder(): CreateMomentResponseBuilder {
    return CreateMomentResponseBuilder(this)
}

fun SearchHashtagsRequest.newBuilder(): SearchHashtagsRequestBuilder {
    return SearchHashtagsRequestBuilder(this)
}

fun CommentAuthor.newBuilder(): CommentAuthorBuilder {
    return CommentAuthorBuilder(this)
}

fun Interest.newBuilder(): InterestBuilder {
    return InterestBuilder(this)
}

fun ListSimilarMomentsRequest.newBuilder(): ListSimilarMomentsRequestBuilder {
    return ListSimilarMomentsRequestBuilder(this)
}

fun GetOriginalMessageCountRequest.newBuilder(): GetOriginalMessageCountRequestBuilder {
    return GetOriginalMessageCountRequestBuilder(this)
}

fun Notification.newBuilder(): NotificationBuilder {
    return NotificationBuilder(this)
}

fun CreateFileResponse.newBuilder(): CreateFileResponseBuilder {
    return CreateFileResponseBuilder(this)
}

fun MarkReadRequest.newBuilder(): MarkReadRequestBuilder {
    return MarkReadRequestBuilder(this)
}

fun SubInterest.newBuilder(): SubInterestBuilder {
    return SubInterestBuilder(this)
}

fun ListMentionableBotsResponse.newBuilder(): ListMentionableBotsResponseBuilder {
    return ListMentionableBotsResponseBuilder(this)
}

fun MarkReadForReminderRequest.newBuilder(): MarkReadForReminderRequestBuilder {
    return MarkReadForReminderRequestBuilder(this)
}

fun MuteResponse.newBuilder(): MuteResponseBuilder {
    return MuteResponseBuilder(this)
}

fun SearchResponseItemHighlight.newBuilder(): SearchResponseItemHighlightBuilder {
    return SearchResponseItemHighlightBuilder(this)
}

/**
 * This is the builder for the top-level MentionedUser. The CreateCommentRequest.MentionedUser type
 * nested in the comment request has its own extension below.
 */
fun MentionedUser.newBuilder(): MentionedUserBuilder {
    return MentionedUserBuilder(this)
}

fun UserRelationStatus.newBuilder(): UserRelationStatusBuilder {
    return UserRelationStatusBuilder(this)
}

fun ListWebFeedsRequest.newBuilder(): ListWebFeedsRequestBuilder {
    return ListWebFeedsRequestBuilder(this)
}

/**
 * The CreateCommentRequest builder and the builder for its nested MentionedUser are separate entry
 * points. Turning the outer request into a builder gives no builder for the nested mentioned
 * users. Call newBuilder on each nested value for that.
 */
fun CreateCommentRequest.newBuilder(): CreateCommentRequestBuilder {
    return CreateCommentRequestBuilder(this)
}

/**
 * This extension is for the MentionedUser type nested inside CreateCommentRequest, not the
 * top-level MentionedUser handled further up. Each type gets its own builder,
 * CreateCommentRequestBuilder.MentionedUserBuilder here and MentionedUserBuilder there. When the
 * two names meet in one file, qualify the nested one so that the right builder comes back.
 */
fun CreateCommentRequest.MentionedUser.newBuilder(): CreateCommentRequestBuilder.MentionedUserBuilder {
    return CreateCommentRequestBuilder.MentionedUserBuilder(this)
}

fun GetFeedResponse.newBuilder(): GetFeedResponseBuilder {
    return GetFeedResponseBuilder(this)
}

fun DeleteCommentRequest.newBuilder(): DeleteCommentRequestBuilder {
    return DeleteCommentRequestBuilder(this)
}

fun ListBlockingsResponse.newBuilder(): ListBlockingsResponseBuilder {
    return ListBlockingsResponseBuilder(this)
}

fun GetReminderStatusRequest.newBuilder(): GetReminderStatusRequestBuilder {
    return GetReminderStatusRequestBuilder(this)
}

fun SearchUsersResponse.newBuilder(): SearchUsersResponseBuilder {
    return SearchUsersResponseBuilder(this)
}

fun ListCommentsRequest.newBuilder(): ListCommentsRequestBuilder {
    return ListCommentsRequestBuilder(this)
}

fun ListMuteReasonsResponse.newBuilder(): ListMuteReasonsResponseBuilder {
    return ListMuteReasonsResponseBuilder(this)
}

fun ListWebFeedsResponse.newBuilder(): ListWebFeedsResponseBuilder {
    return ListWebFeedsResponseBuilder(this)
}

fun DeleteFavoriteResponse.newBuilder(): DeleteFavoriteResponseBuilder {
    return DeleteFavoriteResponseBuilder(this)
}

fun CreateChatResponse.newBuilder(): CreateChatResponseBuilder {
    return CreateChatResponseBuilder(this)
}

fun WebDisplayConfig.newBuilder(): WebDisplayConfigBuilder {
    return WebDisplayConfigBuilder(this)
}

/**
 * This follows the same pattern as the other types here: the builder is constructed directly from
 * the receiver. Adding a new message type needs a matching Builder class with a constructor that
 * takes the message, or this line style will not compile.
 */
fun CreateMomentRequest.newBuilder(): CreateMomentRequestBuilder {
    return CreateMomentRequestBuilder(this)
}

fun ListMomentAskKimiQuestionsRequest.newBuilder(): ListMomentAskKimiQuestionsRequestBuilder {
    return ListMomentAskKimiQuestionsRequestBuilder(this)
}

fun GetMeRequest.newBuilder(): GetMeRequestBuilder {
    return GetMeRequestBuilder(this)
}

fun GetConfigResponse.newBuilder(): GetConfigResponseBuilder {
    return GetConfigResponseBuilder(this)
}

fun SearchUsersRequest.newBuilder(): SearchUsersRequestBuilder {
    return SearchUsersRequestBuilder(this)
}

fun RecEventLog.newBuilder(): RecEventLogBuilder {
    return RecEventLogBuilder(this)
}

fun MarkReadForReminderResponse.newBuilder(): MarkReadForReminderResponseBuilder {
    return MarkReadForReminderResponseBuilder(this)
}

fun GeneratePresignedURLResponse.newBuilder(): GeneratePresignedURLResponseBuilder {
    return GeneratePresignedURLResponseBuilder(this)
}

fun CountUnreadRequest.newBuilder(): CountUnreadRequestBuilder {
    return CountUnreadRequestBuilder(this)
}

fun CreateComplaintRequest.newBuilder(): CreateComplaintRequestBuilder {
    return CreateComplaintRequestBuilder(this)
}

fun GetUserProfileRequest.newBuilder(): GetUserProfileRequestBuilder {
    return GetUserProfileRequestBuilder(this)
}

fun ImageUploadInfo.newBuilder(): ImageUploadInfoBuilder {
    return ImageUploadInfoBuilder(this)
}

fun GetOriginalMessageCountResponse.newBuilder(): GetOriginalMessageCountResponseBuilder {
    return GetOriginalMessageCountResponseBuilder(this)
}

fun SearchMomentsRequest.newBuilder(): SearchMomentsRequestBuilder {
    return SearchMomentsRequestBuilder(this)
}

fun CommentStat.newBuilder(): CommentStatBuilder {
    return CommentStatBuilder(this)
}

fun UserInfo.newBuilder(): UserInfoBuilder {
    return UserInfoBuilder(this)
}

fun CreateFavoriteRequest.newBuilder(): CreateFavoriteRequestBuilder {
    return CreateFavoriteRequestBuilder(this)
}

fun GetMomentRequest.newBuilder(): GetMomentRequestBuilder {
    return GetMomentRequestBuilder(this)
}

/**
 * This is the last extension in the file. Keep one extension per message type, because a duplicate
 * receiver type with the same signature would be a compile-time conflict within this package.
 */
fun ListFeedsByArtifactShareRequest.newBuilder(): ListFeedsByArtifactShareRequestBuilder {
    return ListFeedsByArtifactShareRequestBuilder(this)
}
