package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.AskKimiQuestionBuilder
import com.garnolio.kimi.proto.moment.v1.ChatShareCardBuilder
import com.garnolio.kimi.proto.moment.v1.CommentContentBuilder
import com.garnolio.kimi.proto.moment.v1.CreateChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFavoriteResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateFileRequestBuilder
import com.garnolio.kimi.proto.moment.v1.FeedBuilder
import com.garnolio.kimi.proto.moment.v1.GetChatShareCardRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetHashtagRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetHashtagResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetLastChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatRequestBuilder
import com.garnolio.kimi.proto.moment.v1.GetRawShareChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetUserProfileResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetWebConfigRequestBuilder
import com.garnolio.kimi.proto.moment.v1.HashtagIconBuilder
import com.garnolio.kimi.proto.moment.v1.ImageExtraBuilder
import com.garnolio.kimi.proto.moment.v1.InterestSelectionBuilder
import com.garnolio.kimi.proto.moment.v1.ListBlockingsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFeedsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListNotificationRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListNotificationResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListSubCommentsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MarkReadResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyBlockResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyFollowRequestBuilder
import com.garnolio.kimi.proto.moment.v1.MuteRequestBuilder
import com.garnolio.kimi.proto.moment.v1.PageStatBuilder
import com.garnolio.kimi.proto.moment.v1.RecommendHashtagsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.RecommendHashtagsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.RepliedCommentBuilder
import com.garnolio.kimi.proto.moment.v1.ReportSelectionsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseBuilder
import com.garnolio.kimi.proto.moment.v1.VoteCommentResponseBuilder

// Extension functions that wrap each message in its builder.

fun com.garnolio.kimi.proto.moment.v1.GetChatShareCardRequest.newBuilder(): GetChatShareCardRequestBuilder
    = GetChatShareCardRequestBuilder(this)

/**
 * In Kotlin a member function always wins over an extension with the same signature. If a message
 * type ever declares its own no-argument newBuilder(), calls on that type silently stop reaching
 * the wrapper here.
 */
fun com.garnolio.kimi.proto.moment.v1.AppendMuteReasonsResponse.newBuilder(): AppendMuteReasonsResponseBuilder
    = AppendMuteReasonsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.MuteRequest.newBuilder(): MuteRequestBuilder
    = MuteRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetFeaturedWebFeedsRequest.newBuilder(): GetFeaturedWebFeedsRequestBuilder
    = GetFeaturedWebFeedsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListSubCommentsRequest.newBuilder(): ListSubCommentsRequestBuilder
    = ListSubCommentsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListFollowsRequest.newBuilder(): ListFollowsRequestBuilder
    = ListFollowsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetRawShareChatRequest.newBuilder(): GetRawShareChatRequestBuilder
    = GetRawShareChatRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetLastChatResponse.newBuilder(): GetLastChatResponseBuilder
    = GetLastChatResponseBuilder(this)

/**
 * Each function hands the receiver itself to the builder constructor, so the builder starts from
 * that message's current field values rather than from an empty message.
 */
fun com.garnolio.kimi.proto.moment.v1.Feed.newBuilder(): FeedBuilder
    = FeedBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.RepliedComment.newBuilder(): RepliedCommentBuilder
    = RepliedCommentBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetHashtagRequest.newBuilder(): GetHashtagRequestBuilder
    = GetHashtagRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.MarkReadResponse.newBuilder(): MarkReadResponseBuilder
    = MarkReadResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListNotificationResponse.newBuilder(): ListNotificationResponseBuilder
    = ListNotificationResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequest.newBuilder(): MarkReadForFollowRequestBuilder
    = MarkReadForFollowRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetRawShareChatResponse.newBuilder(): GetRawShareChatResponseBuilder
    = GetRawShareChatResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateFavoriteResponse.newBuilder(): CreateFavoriteResponseBuilder
    = CreateFavoriteResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetUserProfileResponse.newBuilder(): GetUserProfileResponseBuilder
    = GetUserProfileResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponse.newBuilder(): SuggestSearchQueryResponseBuilder
    = SuggestSearchQueryResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.RecommendHashtagsResponse.newBuilder(): RecommendHashtagsResponseBuilder
    = RecommendHashtagsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListFeedsRequest.newBuilder(): ListFeedsRequestBuilder
    = ListFeedsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListFeedsByArtifactShareResponse.newBuilder(): ListFeedsByArtifactShareResponseBuilder
    = ListFeedsByArtifactShareResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateCommentResponse.newBuilder(): CreateCommentResponseBuilder
    = CreateCommentResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.GetWebConfigRequest.newBuilder(): GetWebConfigRequestBuilder
    = GetWebConfigRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.InterestSelection.newBuilder(): InterestSelectionBuilder
    = InterestSelectionBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ReportSelectionsResponse.newBuilder(): ReportSelectionsResponseBuilder
    = ReportSelectionsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.VoteCommentResponse.newBuilder(): VoteCommentResponseBuilder
    = VoteCommentResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ModifyFollowRequest.newBuilder(): ModifyFollowRequestBuilder
    = ModifyFollowRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.RecommendHashtagsRequest.newBuilder(): RecommendHashtagsRequestBuilder
    = RecommendHashtagsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.PageStat.newBuilder(): PageStatBuilder
    = PageStatBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateFileRequest.newBuilder(): CreateFileRequestBuilder
    = CreateFileRequestBuilder(this)

/**
 * Two message types are named ImageExtra: this one is nested in CreateFileRequest and gets the
 * builder nested in CreateFileRequestBuilder, while the top-level one further down gets the
 * top-level ImageExtraBuilder. The fully qualified receivers keep the two from being mixed up, so
 * a shortened receiver name here would bind the wrong builder.
 */
fun com.garnolio.kimi.proto.moment.v1.CreateFileRequest.ImageExtra.newBuilder(): CreateFileRequestBuilder.ImageExtraBuilder
    = CreateFileRequestBuilder.ImageExtraBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.newBuilder(): ChatShareCardBuilder
    = ChatShareCardBuilder(this)

/**
 * Messages nested in ChatShareCard map to builders nested in ChatShareCardBuilder under the same
 * inner name. Keep that pairing when adding a nested message, so each receiver gets the builder
 * written for its own fields.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.HtmlFile.newBuilder(): ChatShareCardBuilder.HtmlFileBuilder
    = ChatShareCardBuilder.HtmlFileBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.ImageWithDominantColor.newBuilder(): ChatShareCardBuilder.ImageWithDominantColorBuilder
    = ChatShareCardBuilder.ImageWithDominantColorBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.ImageListWithDominantColor.newBuilder(): ChatShareCardBuilder.ImageListWithDominantColorBuilder
    = ChatShareCardBuilder.ImageListWithDominantColorBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.CodeArtifact.newBuilder(): ChatShareCardBuilder.CodeArtifactBuilder
    = ChatShareCardBuilder.CodeArtifactBuilder(this)

/**
 * The receiver's inner name is OKCArtifact and the builder's inner name is OKCArtifactBuilder.
 * Both names are used exactly as the message type declares them.
 */
fun com.garnolio.kimi.proto.moment.v1.ChatShareCard.OKCArtifact.newBuilder(): ChatShareCardBuilder.OKCArtifactBuilder
    = ChatShareCardBuilder.OKCArtifactBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ModifyBlockResponse.newBuilder(): ModifyBlockResponseBuilder
    = ModifyBlockResponseBuilder(this)

/**
 * The receiver is written in full even though the builder is imported. Only the builder classes
 * are imported by simple name, so message names and builder names cannot collide at the call site.
 */
fun com.garnolio.kimi.proto.moment.v1.AskKimiQuestion.newBuilder(): AskKimiQuestionBuilder
    = AskKimiQuestionBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CreateChatRequest.newBuilder(): CreateChatRequestBuilder
    = CreateChatRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListMomentAskKimiQuestionsResponse.newBuilder(): ListMomentAskKimiQuestionsResponseBuilder
    = ListMomentAskKimiQuestionsResponseBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchRequest.newBuilder(): ListHotHashtagsInSearchRequestBuilder
    = ListHotHashtagsInSearchRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.CommentContent.newBuilder(): CommentContentBuilder
    = CommentContentBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.HashtagIcon.newBuilder(): HashtagIconBuilder
    = HashtagIconBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequest.newBuilder(): ListMuteReasonsRequestBuilder
    = ListMuteReasonsRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListNotificationRequest.newBuilder(): ListNotificationRequestBuilder
    = ListNotificationRequestBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListBlockingsRequest.newBuilder(): ListBlockingsRequestBuilder
    = ListBlockingsRequestBuilder(this)

/**
 * This is the top-level ImageExtra, not CreateFileRequest.ImageExtra. The imported
 * ImageExtraBuilder is the top-level builder, and it only matches this receiver.
 */
fun com.garnolio.kimi.proto.moment.v1.ImageExtra.newBuilder(): ImageExtraBuilder
    = ImageExtraBuilder(this)

fun com.garnolio.kimi.proto.moment.v1.ListHashtagsRequest.newBuilder(): ListHashtagsRequestBuilder
    = ListHashtagsRequestBuilder(this)

/**
 * When a message type is added to the package, it needs both an import for its builder above and a
 * wrapper here. A missing import fails to compile, while a missing wrapper only leaves that type
 * without newBuilder().
 */
fun com.garnolio.kimi.proto.moment.v1.GetHashtagResponse.newBuilder(): GetHashtagResponseBuilder
    = GetHashtagResponseBuilder(this)
