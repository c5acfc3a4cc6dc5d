package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequest
import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.AvatarImage
import com.garnolio.kimi.proto.moment.v1.AvatarImageBuilder
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Request
import com.garnolio.kimi.proto.moment.v1.CreateChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatV2Response
import com.garnolio.kimi.proto.moment.v1.CreateChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequest
import com.garnolio.kimi.proto.moment.v1.DeleteFavoriteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequest
import com.garnolio.kimi.proto.moment.v1.DeleteMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequest
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetConfigRequest
import com.garnolio.kimi.proto.moment.v1.GetConfigRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsResponse
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeedRequest
import com.garnolio.kimi.proto.moment.v1.GetFeedRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatRequest
import com.garnolio.kimi.proto.moment.v1.GetLastChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2Response
import com.garnolio.kimi.proto.moment.v1.GetLastChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetMomentResponse
import com.garnolio.kimi.proto.moment.v1.GetMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Request
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2RequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2Response
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatV2ResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusResponse
import com.garnolio.kimi.proto.moment.v1.GetReminderStatusResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetWebConfigResponse
import com.garnolio.kimi.proto.moment.v1.GetWebConfigResponseBuilder
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.HashtagItemBuilder
import com.garnolio.kimi.proto.moment.v1.ImageInfo
import com.garnolio.kimi.proto.moment.v1.ImageInfoBuilder
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimi.proto.moment.v1.InterestCardBuilder
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponse
import com.garnolio.kimi.proto.moment.v1.ListFollowsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListHashtagsResponse
import com.garnolio.kimi.proto.moment.v1.ListHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListRemindersRequest
import com.garnolio.kimi.proto.moment.v1.ListRemindersRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSimilarMomentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponse
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowResponse
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyBlockRequest
import com.garnolio.kimi.proto.moment.v1.ModifyBlockRequestBuilder
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.MomentAuthor
import com.garnolio.kimi.proto.moment.v1.MomentAuthorBuilder
import com.garnolio.kimi.proto.moment.v1.MomentBuilder
import com.garnolio.kimi.proto.moment.v1.MomentContent
import com.garnolio.kimi.proto.moment.v1.MomentContentBuilder
import com.garnolio.kimi.proto.moment.v1.ReChatRequest
import com.garnolio.kimi.proto.moment.v1.ReChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponse
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchHashtagsResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponse
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.UnMuteRequest
import com.garnolio.kimi.proto.moment.v1.UnMuteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.UnMuteResponse
import com.garnolio.kimi.proto.moment.v1.UnMuteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.UpdateMomentResponse
import com.garnolio.kimi.proto.moment.v1.UpdateMomentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.UserStat
import com.garnolio.kimi.proto.moment.v1.UserStatBuilder
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequest
import com.garnolio.kimi.proto.moment.v1.VoteCommentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequest
import com.garnolio.kimi.proto.moment.v1.VoteMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.VoteMomentResponse
import com.garnolio.kimi.proto.moment.v1.VoteMomentResponseBuilder

// Extension functions that wrap protobuf messages in their builder types
// through newBuilder overloads.

// region momentv1

public fun UserStat.newBuilder(): UserStatBuilder = UserStatBuilder(this)

/**
 * Each overload takes the message as its receiver and hands that same instance to the builder's
 * constructor, so the builder starts from this message's current field values rather than from
 * defaults.
 */
public fun GetConfigRequest.newBuilder(): GetConfigRequestBuilder =
    GetConfigRequestBuilder(this)

public fun GetReminderStatusResponse.newBuilder(): GetReminderStatusResponseBuilder =
    GetReminderStatusResponseBuilder(this)

public fun Comment.newBuilder(): CommentBuilder = CommentBuilder(this)

public fun GetMomentResponse.newBuilder(): GetMomentResponseBuilder =
    GetMomentResponseBuilder(this)

public fun GetFeaturedWebFeedsResponse.newBuilder(): GetFeaturedWebFeedsResponseBuilder =
    GetFeaturedWebFeedsResponseBuilder(this)

public fun DeleteFavoriteRequest.newBuilder(): DeleteFavoriteRequestBuilder =
    DeleteFavoriteRequestBuilder(this)

public fun ListHashtagsResponse.newBuilder(): ListHashtagsResponseBuilder =
    ListHashtagsResponseBuilder(this)

/**
 * Moment and MomentAuthor each have their own overload. Calling newBuilder on a Moment yields a
 * MomentBuilder; it does not hand out builders for any messages the Moment may hold.
 */
public fun Moment.newBuilder(): MomentBuilder = MomentBuilder(this)

/**
 * This overload and the MomentContent.MomentMedia and MomentContent.MomentExternalLink overloads
 * share the name newBuilder. Kotlin resolves among them by the static receiver type, so a value
 * typed as the outer message never reaches a nested builder.
 */
public fun MomentContent.newBuilder(): MomentContentBuilder = MomentContentBuilder(
    this
)

public fun MomentAuthor.newBuilder(): MomentAuthorBuilder = MomentAuthorBuilder(
    this
)

public fun SearchHashtagsResponse.newBuilder(): SearchHashtagsResponseBuilder =
    SearchHashtagsResponseBuilder(this)

public fun ListFeedsResponse.newBuilder(): ListFeedsResponseBuilder =
    ListFeedsResponseBuilder(this)

public fun GetWebConfigResponse.newBuilder(): GetWebConfigResponseBuilder =
    GetWebConfigResponseBuilder(this)

public fun ListSimilarMomentsResponse.newBuilder(): ListSimilarMomentsResponseBuilder =
    ListSimilarMomentsResponseBuilder(this)

public fun AvatarImage.newBuilder(): AvatarImageBuilder = AvatarImageBuilder(this)

/**
 * The V2 chat messages (CreateChatV2, GetLastChatV2, GetRawShareChatV2) each pair a request
 * overload with a response overload. GetLastChatRequest has a separate, non-V2 overload further
 * down that returns GetLastChatRequestBuilder, so the two are not interchangeable.
 */
public fun CreateChatV2Response.newBuilder(): CreateChatV2ResponseBuilder =
    CreateChatV2ResponseBuilder(this)

public fun ReChatRequest.newBuilder(): ReChatRequestBuilder =
    ReChatRequestBuilder(this)

public fun ListFollowsResponse.newBuilder(): ListFollowsResponseBuilder =
    ListFollowsResponseBuilder(this)

public fun GetLastChatV2Request.newBuilder(): GetLastChatV2RequestBuilder =
    GetLastChatV2RequestBuilder(this)

public fun GetRawShareChatV2Request.newBuilder(): GetRawShareChatV2RequestBuilder =
    GetRawShareChatV2RequestBuilder(this)

/**
 * This item-level overload sits apart from the SearchHashtagsResponse overload. A builder for one
 * SearchHashtagsResponseItem is made here, separate from a builder for the whole response.
 */
public fun SearchHashtagsResponseItem.newBuilder(): SearchHashtagsResponseItemBuilder =
    SearchHashtagsResponseItemBuilder(this)

/**
 * UnMute has one overload for the request and one for the response, each returning its own builder
 * type, so a builder made from one cannot be used as the other.
 */
public fun UnMuteResponse.newBuilder(): UnMuteResponseBuilder =
    UnMuteResponseBuilder(this)

public fun GeneratePresignedURLRequest.newBuilder(): GeneratePresignedURLRequestBuilder =
    GeneratePresignedURLRequestBuilder(this)

public fun ListFollowUnreadResponse.newBuilder(): ListFollowUnreadResponseBuilder =
    ListFollowUnreadResponseBuilder(this)

public fun ListSubCommentsResponse.newBuilder(): ListSubCommentsResponseBuilder =
    ListSubCommentsResponseBuilder(this)

public fun UpdateMomentResponse.newBuilder(): UpdateMomentResponseBuilder =
    UpdateMomentResponseBuilder(this)

public fun MarkReadForFollowResponse.newBuilder(): MarkReadForFollowResponseBuilder =
    MarkReadForFollowResponseBuilder(this)

/**
 * SuggestSearchQueryResponseItem and SearchUsersResponseItem have item overloads only; no
 * response-level overload for either of them appears in this region.
 */
public fun SuggestSearchQueryResponseItem.newBuilder(): SuggestSearchQueryResponseItemBuilder =
    SuggestSearchQueryResponseItemBuilder(this)

public fun DeleteMomentRequest.newBuilder(): DeleteMomentRequestBuilder =
    DeleteMomentRequestBuilder(this)

public fun CreateChatV2Request.newBuilder(): CreateChatV2RequestBuilder =
    CreateChatV2RequestBuilder(this)

public fun GetLastChatV2Response.newBuilder(): GetLastChatV2ResponseBuilder =
    GetLastChatV2ResponseBuilder(this)

public fun HashtagItem.newBuilder(): HashtagItemBuilder = HashtagItemBuilder(this)

public fun ListCommentsResponse.newBuilder(): ListCommentsResponseBuilder =
    ListCommentsResponseBuilder(this)

public fun ListRemindersRequest.newBuilder(): ListRemindersRequestBuilder =
    ListRemindersRequestBuilder(this)

public fun GetFeedRequest.newBuilder(): GetFeedRequestBuilder =
    GetFeedRequestBuilder(this)

public fun InterestCard.newBuilder(): InterestCardBuilder = InterestCardBuilder(this)

/**
 * MomentMedia is nested in MomentContent, and its builder is nested in MomentContentBuilder in the
 * same way. The receiver type picks this overload rather than the one for MomentContent itself.
 */
public fun MomentContent.MomentMedia.newBuilder(): MomentContentBuilder.MomentMediaBuilder =
    MomentContentBuilder.MomentMediaBuilder(this)

public fun VoteMomentResponse.newBuilder(): VoteMomentResponseBuilder =
    VoteMomentResponseBuilder(this)

public fun UnMuteRequest.newBuilder(): UnMuteRequestBuilder =
    UnMuteRequestBuilder(this)

public fun ModifyBlockRequest.newBuilder(): ModifyBlockRequestBuilder =
    ModifyBlockRequestBuilder(this)

/**
 * MomentExternalLink follows the same nesting as MomentMedia: the nested message maps to the
 * builder nested under MomentContentBuilder. The qualified receiver keeps it apart from the
 * top-level MomentContent overload.
 */
public fun MomentContent.MomentExternalLink.newBuilder(): MomentContentBuilder.MomentExternalLinkBuilder =
    MomentContentBuilder.MomentExternalLinkBuilder(this)

public fun GetRawShareChatV2Response.newBuilder(): GetRawShareChatV2ResponseBuilder =
    GetRawShareChatV2ResponseBuilder(this)

public fun SearchUsersResponseItem.newBuilder(): SearchUsersResponseItemBuilder =
    SearchUsersResponseItemBuilder(this)

public fun SearchMomentsResponse.newBuilder(): SearchMomentsResponseBuilder =
    SearchMomentsResponseBuilder(this)

public fun AppendMuteReasonsRequest.newBuilder(): AppendMuteReasonsRequestBuilder =
    AppendMuteReasonsRequestBuilder(this)

/**
 * This is the non-V2 GetLastChatRequest. It maps to GetLastChatRequestBuilder, not to the
 * GetLastChatV2RequestBuilder returned by the V2 overload above.
 */
public fun GetLastChatRequest.newBuilder(): GetLastChatRequestBuilder =
    GetLastChatRequestBuilder(this)

public fun VoteMomentRequest.newBuilder(): VoteMomentRequestBuilder =
    VoteMomentRequestBuilder(this)

public fun VoteCommentRequest.newBuilder(): VoteCommentRequestBuilder =
    VoteCommentRequestBuilder(this)

public fun ImageInfo.newBuilder(): ImageInfoBuilder = ImageInfoBuilder(this)

// endregion
