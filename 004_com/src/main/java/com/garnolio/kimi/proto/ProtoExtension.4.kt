/*
 * Gives each listed message type, nested ones included, a newBuilder() extension that hands the
 * receiver message to the constructor of its matching builder class and returns that builder. Each
 * function is a single expression with no state of its own and no required call order, so control
 * passes straight from the caller into one builder constructor. The message types come from
 * several packages (moment, order, user context, error, pay, action, rpc). Each builder sits in
 * its message's package, and builders for nested messages are nested inside the outer message's
 * builder. The suppressions silence IDE and compiler warnings these declarations would otherwise
 * raise: inline functions with no lambda parameters, explicit public on declarations that are
 * public by default, and declarations with no visible use.
 */
@file:Suppress(
  "NOTHING_TO_INLINE",
  "RedundantVisibilityModifier",
  "unused",
)

package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.common.action.v1.PaywallAction
import com.garnolio.kimi.proto.common.action.v1.PaywallActionBuilder
import com.garnolio.kimi.proto.common.error.v1.ErrorDetail
import com.garnolio.kimi.proto.common.error.v1.ErrorDetailBuilder
import com.garnolio.kimi.proto.google.rpc.LocalizedMessage
import com.garnolio.kimi.proto.google.rpc.LocalizedMessageBuilder
import com.garnolio.kimi.proto.growth.pay.v1.WechatPassthroughParams
import com.garnolio.kimi.proto.growth.pay.v1.WechatPassthroughParamsBuilder
import com.garnolio.kimi.proto.kimi.order.v1.DeepResearchExtra
import com.garnolio.kimi.proto.kimi.order.v1.DeepResearchExtraBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Duration
import com.garnolio.kimi.proto.kimi.order.v1.DurationBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import com.garnolio.kimi.proto.kimi.order.v1.GoodsBuilder
import com.garnolio.kimi.proto.kimi.order.v1.NormalSlidesExtra
import com.garnolio.kimi.proto.kimi.order.v1.NormalSlidesExtraBuilder
import com.garnolio.kimi.proto.kimi.order.v1.OkComputerExtra
import com.garnolio.kimi.proto.kimi.order.v1.OkComputerExtraBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Order
import com.garnolio.kimi.proto.kimi.order.v1.OrderBuilder
import com.garnolio.kimi.proto.kimi.order.v1.ThinkingModeExtra
import com.garnolio.kimi.proto.kimi.order.v1.ThinkingModeExtraBuilder
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentCardBuilder
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.CommentPresetBuilder
import com.garnolio.kimi.proto.moment.type.v1.FollowUnreadItem
import com.garnolio.kimi.proto.moment.type.v1.FollowUnreadItemBuilder
import com.garnolio.kimi.proto.moment.type.v1.Image
import com.garnolio.kimi.proto.moment.type.v1.ImageBuilder
import com.garnolio.kimi.proto.moment.type.v1.InteractionStatus
import com.garnolio.kimi.proto.moment.type.v1.InteractionStatusBuilder
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.type.v1.LinkBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MomentCardBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfo
import com.garnolio.kimi.proto.moment.type.v1.MomentChatInfoBuilder
import com.garnolio.kimi.proto.moment.type.v1.MomentStat
import com.garnolio.kimi.proto.moment.type.v1.MomentStatBuilder
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimi.proto.moment.type.v1.MuteReasonBuilder
import com.garnolio.kimi.proto.moment.type.v1.ReminderItem
import com.garnolio.kimi.proto.moment.type.v1.ReminderItemBuilder
import com.garnolio.kimi.proto.moment.type.v1.UploadLink
import com.garnolio.kimi.proto.moment.type.v1.UploadLinkBuilder
import com.garnolio.kimi.proto.moment.type.v1.UserMiniInfo
import com.garnolio.kimi.proto.moment.type.v1.UserMiniInfoBuilder
import com.garnolio.kimi.proto.moment.v1.CommentInteractionStatus
import com.garnolio.kimi.proto.moment.v1.CommentInteractionStatusBuilder
import com.garnolio.kimi.proto.moment.v1.CountUnreadResponse
import com.garnolio.kimi.proto.moment.v1.CountUnreadResponseBuilder
import com.garnolio.kimi.proto.moment.v1.CreateComplaintResponse
import com.garnolio.kimi.proto.moment.v1.CreateComplaintResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetChatShareCardResponse
import com.garnolio.kimi.proto.moment.v1.GetChatShareCardResponseBuilder
import com.garnolio.kimi.proto.moment.v1.GetMeResponse
import com.garnolio.kimi.proto.moment.v1.GetMeResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadRequest
import com.garnolio.kimi.proto.moment.v1.ListFollowUnreadRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchResponse
import com.garnolio.kimi.proto.moment.v1.ListHotHashtagsInSearchResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsRequest
import com.garnolio.kimi.proto.moment.v1.ListMentionableBotsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.ListRemindersResponse
import com.garnolio.kimi.proto.moment.v1.ListRemindersResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ModifyFollowResponse
import com.garnolio.kimi.proto.moment.v1.ModifyFollowResponseBuilder
import com.garnolio.kimi.proto.moment.v1.NotificationConfig
import com.garnolio.kimi.proto.moment.v1.NotificationConfigBuilder
import com.garnolio.kimi.proto.moment.v1.ReChatResponse
import com.garnolio.kimi.proto.moment.v1.ReChatResponseBuilder
import com.garnolio.kimi.proto.moment.v1.ReportSelectionsRequest
import com.garnolio.kimi.proto.moment.v1.ReportSelectionsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponseItem
import com.garnolio.kimi.proto.moment.v1.SearchMomentsResponseItemBuilder
import com.garnolio.kimi.proto.moment.v1.SubmitSelectionsRequest
import com.garnolio.kimi.proto.moment.v1.SubmitSelectionsRequestBuilder
import com.garnolio.kimi.proto.moment.v1.SubmitSelectionsResponse
import com.garnolio.kimi.proto.moment.v1.SubmitSelectionsResponseBuilder
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryRequest
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryRequestBuilder
import com.garnolio.kimi.proto.moment.v1.UpdateMomentRequest
import com.garnolio.kimi.proto.moment.v1.UpdateMomentRequestBuilder
import com.garnolio.kimi.proto.moment.v1.UserBase
import com.garnolio.kimi.proto.moment.v1.UserBaseBuilder
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimi.proto.userctx.v1.MembershipBuilder
import com.garnolio.kimi.proto.userctx.v1.UserContext
import com.garnolio.kimi.proto.userctx.v1.UserContextBuilder

/**
 * Being public inline, the body is copied into every caller, including callers in other modules,
 * so the call compiles to a direct SubmitSelectionsResponseBuilder constructor call. A change to
 * that constructor's signature therefore only reaches existing callers once they are recompiled.
 */
public inline fun SubmitSelectionsResponse.newBuilder(): SubmitSelectionsResponseBuilder = SubmitSelectionsResponseBuilder(this)

/**
 * Every call runs a constructor, so two calls on the same CommentInteractionStatus return two
 * distinct builder objects rather than one shared builder.
 */
public inline fun CommentInteractionStatus.newBuilder(): CommentInteractionStatusBuilder = CommentInteractionStatusBuilder(this)

public inline fun ReChatResponse.newBuilder(): ReChatResponseBuilder = ReChatResponseBuilder(this)

/**
 * The receiver type is non-null, so a nullable ListMentionableBotsRequest needs a safe call such
 * as request?.newBuilder(). When request is null, that yields null and constructs no builder.
 */
public inline fun ListMentionableBotsRequest.newBuilder(): ListMentionableBotsRequestBuilder = ListMentionableBotsRequestBuilder(this)

public inline fun SubmitSelectionsRequest.newBuilder(): SubmitSelectionsRequestBuilder = SubmitSelectionsRequestBuilder(this)

public inline fun ListRemindersResponse.newBuilder(): ListRemindersResponseBuilder = ListRemindersResponseBuilder(this)

/**
 * Extensions are resolved statically, so this function is picked only when the compile-time type
 * of the receiver is ListHotHashtagsInSearchResponse. A value typed as a supertype would not reach
 * it.
 */
public inline fun ListHotHashtagsInSearchResponse.newBuilder(): ListHotHashtagsInSearchResponseBuilder = ListHotHashtagsInSearchResponseBuilder(this)

public inline fun CountUnreadResponse.newBuilder(): CountUnreadResponseBuilder = CountUnreadResponseBuilder(this)

public inline fun SuggestSearchQueryRequest.newBuilder(): SuggestSearchQueryRequestBuilder = SuggestSearchQueryRequestBuilder(this)

public inline fun ListFollowUnreadRequest.newBuilder(): ListFollowUnreadRequestBuilder = ListFollowUnreadRequestBuilder(this)

/**
 * Every function in this file shares the name newBuilder, and Kotlin tells them apart by receiver
 * type alone. UserBase.newBuilder() and, for example, Image.newBuilder() can therefore coexist in
 * one package without clashing.
 */
public inline fun UserBase.newBuilder(): UserBaseBuilder = UserBaseBuilder(this)

public inline fun CreateComplaintResponse.newBuilder(): CreateComplaintResponseBuilder = CreateComplaintResponseBuilder(this)

public inline fun ReportSelectionsRequest.newBuilder(): ReportSelectionsRequestBuilder = ReportSelectionsRequestBuilder(this)

public inline fun NotificationConfig.newBuilder(): NotificationConfigBuilder = NotificationConfigBuilder(this)

public inline fun GetMeResponse.newBuilder(): GetMeResponseBuilder = GetMeResponseBuilder(this)

public inline fun ModifyFollowResponse.newBuilder(): ModifyFollowResponseBuilder = ModifyFollowResponseBuilder(this)

public inline fun UpdateMomentRequest.newBuilder(): UpdateMomentRequestBuilder = UpdateMomentRequestBuilder(this)

public inline fun GetChatShareCardResponse.newBuilder(): GetChatShareCardResponseBuilder = GetChatShareCardResponseBuilder(this)

/**
 * SearchMomentsResponseItem gets its own top-level builder here, unlike the nested types below,
 * whose builders live inside an outer builder class.
 */
public inline fun SearchMomentsResponseItem.newBuilder(): SearchMomentsResponseItemBuilder = SearchMomentsResponseItemBuilder(this)

public inline fun UploadLink.newBuilder(): UploadLinkBuilder = UploadLinkBuilder(this)

public inline fun FollowUnreadItem.newBuilder(): FollowUnreadItemBuilder = FollowUnreadItemBuilder(this)

public inline fun MuteReason.newBuilder(): MuteReasonBuilder = MuteReasonBuilder(this)

public inline fun Image.newBuilder(): ImageBuilder = ImageBuilder(this)

public inline fun UserMiniInfo.newBuilder(): UserMiniInfoBuilder = UserMiniInfoBuilder(this)

public inline fun Link.newBuilder(): LinkBuilder = LinkBuilder(this)

/**
 * MentionedUser has no import in this file, so the receiver, the return type and the constructor
 * are all written with the full moment.type.v1 package path. This pins all three to that package
 * even if another type with the same simple name is imported later.
 */
public inline fun com.garnolio.kimi.proto.moment.type.v1.MentionedUser.newBuilder(): com.garnolio.kimi.proto.moment.type.v1.MentionedUserBuilder = com.garnolio.kimi.proto.moment.type.v1.MentionedUserBuilder(this)

public inline fun MomentChatInfo.newBuilder(): MomentChatInfoBuilder = MomentChatInfoBuilder(this)

/**
 * ChatFileRefBuilder is created through the outer class name alone, with no MomentChatInfoBuilder
 * instance. That shows it is a nested class, not an inner one, and it can be built from a
 * ChatFileRef on its own.
 */
public inline fun MomentChatInfo.ChatFileRef.newBuilder(): MomentChatInfoBuilder.ChatFileRefBuilder = MomentChatInfoBuilder.ChatFileRefBuilder(this)

public inline fun MomentChatInfo.KimiPlusInfo.newBuilder(): MomentChatInfoBuilder.KimiPlusInfoBuilder = MomentChatInfoBuilder.KimiPlusInfoBuilder(this)

/**
 * MomentChatInfoBuilder holds three of these nested builders (ChatFileRef, KimiPlusInfo and
 * ChatSegment), each reached from its own nested message type. A ChatSegment value thus yields a
 * MomentChatInfoBuilder.ChatSegmentBuilder, never a MomentChatInfoBuilder.
 */
public inline fun MomentChatInfo.ChatSegment.newBuilder(): MomentChatInfoBuilder.ChatSegmentBuilder = MomentChatInfoBuilder.ChatSegmentBuilder(this)

public inline fun CommentPreset.newBuilder(): CommentPresetBuilder = CommentPresetBuilder(this)

public inline fun CommentCard.newBuilder(): CommentCardBuilder = CommentCardBuilder(this)

public inline fun MomentCard.newBuilder(): MomentCardBuilder = MomentCardBuilder(this)

/**
 * The receiver MomentCard.ChatShareInfo differs from MomentCard, so this overload and the one
 * above resolve separately. The nested builder is constructed directly from the ChatShareInfo
 * value.
 */
public inline fun MomentCard.ChatShareInfo.newBuilder(): MomentCardBuilder.ChatShareInfoBuilder = MomentCardBuilder.ChatShareInfoBuilder(this)

public inline fun InteractionStatus.newBuilder(): InteractionStatusBuilder = InteractionStatusBuilder(this)

public inline fun MomentStat.newBuilder(): MomentStatBuilder = MomentStatBuilder(this)

public inline fun ReminderItem.newBuilder(): ReminderItemBuilder = ReminderItemBuilder(this)

/**
 * LocalizedMessage and its builder come from this project's google.rpc package, imported by simple
 * name. That import decides which type this receiver refers to.
 */
public inline fun LocalizedMessage.newBuilder(): LocalizedMessageBuilder = LocalizedMessageBuilder(this)

public inline fun WechatPassthroughParams.newBuilder(): WechatPassthroughParamsBuilder = WechatPassthroughParamsBuilder(this)

public inline fun PaywallAction.newBuilder(): PaywallActionBuilder = PaywallActionBuilder(this)

/**
 * ErrorDetail follows the same one-to-one pattern: one message type, one builder type, one
 * constructor taking the message.
 */
public inline fun ErrorDetail.newBuilder(): ErrorDetailBuilder = ErrorDetailBuilder(this)

public inline fun UserContext.newBuilder(): UserContextBuilder = UserContextBuilder(this)

/**
 * Membership is imported from the user context package alongside UserContext. Each has its own
 * builder, and neither function calls the other.
 */
public inline fun Membership.newBuilder(): MembershipBuilder = MembershipBuilder(this)

public inline fun OkComputerExtra.newBuilder(): OkComputerExtraBuilder = OkComputerExtraBuilder(this)

public inline fun Order.newBuilder(): OrderBuilder = OrderBuilder(this)

/**
 * Duration is explicitly imported from the order package, and explicit imports take precedence
 * over default imports. Within this file the name therefore always means the order message, and
 * the return type is the matching DurationBuilder.
 */
public inline fun Duration.newBuilder(): DurationBuilder = DurationBuilder(this)

public inline fun DeepResearchExtra.newBuilder(): DeepResearchExtraBuilder = DeepResearchExtraBuilder(this)

public inline fun ThinkingModeExtra.newBuilder(): ThinkingModeExtraBuilder = ThinkingModeExtraBuilder(this)

/**
 * The plain Goods receiver selects GoodsBuilder. The nested Goods.Transition type is handled by
 * the separate overload below.
 */
public inline fun Goods.newBuilder(): GoodsBuilder = GoodsBuilder(this)

/**
 * TransitionBuilder is nested in GoodsBuilder and built from the Transition value alone, with no
 * GoodsBuilder instance.
 */
public inline fun Goods.Transition.newBuilder(): GoodsBuilder.TransitionBuilder = GoodsBuilder.TransitionBuilder(this)

/**
 * To give a further message type the same method, add its message and builder imports and one line
 * of this shape.
 */
public inline fun NormalSlidesExtra.newBuilder(): NormalSlidesExtraBuilder = NormalSlidesExtraBuilder(this)
