/*
 * Gives each chat, memory and order message type a newBuilder() extension that passes the receiver
 * to the matching builder's constructor and returns that builder. Every function is one
 * constructor call, so each call yields a new builder object. The functions share no state and
 * need no call order. Nested message types map to builders nested inside the parent's builder,
 * such as KimiPlus.AgentMode to KimiPlusBuilder.AgentModeBuilder. Two receivers, Membership and
 * Notification, are spelled with full package paths instead of imports.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ArtifactBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Card
import com.garnolio.kimi.proto.kimi.chat.v1.CardBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBrief
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBriefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.chat.v1.ChatResponseBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShare
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShareBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.CodeReference
import com.garnolio.kimi.proto.kimi.chat.v1.CodeReferenceBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.EditOperation
import com.garnolio.kimi.proto.kimi.chat.v1.EditOperationBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeOrderCardBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ExceptionBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ExceptionBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Highlight
import com.garnolio.kimi.proto.kimi.chat.v1.HighlightBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItemBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.InteractionAck
import com.garnolio.kimi.proto.kimi.chat.v1.InteractionAckBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.LastRequestContext
import com.garnolio.kimi.proto.kimi.chat.v1.LastRequestContextBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.MemoryBlock
import com.garnolio.kimi.proto.kimi.chat.v1.MemoryBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.MessageSpeechResponse
import com.garnolio.kimi.proto.kimi.chat.v1.MessageSpeechResponseBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.MultiStageBlock
import com.garnolio.kimi.proto.kimi.chat.v1.MultiStageBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.Ref
import com.garnolio.kimi.proto.kimi.chat.v1.RefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchChunkBrief
import com.garnolio.kimi.proto.kimi.chat.v1.SearchChunkBriefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBaseBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesRequestOptionsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlock
import com.garnolio.kimi.proto.kimi.chat.v1.SlidesViewBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ThemedIcon
import com.garnolio.kimi.proto.kimi.chat.v1.ThemedIconBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentGoods
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentGoodsBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMutableText
import com.garnolio.kimi.proto.kimi.chat.v1.ToolContentMutableTextBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.URLRef
import com.garnolio.kimi.proto.kimi.chat.v1.URLRefBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.VideoCardsBlock
import com.garnolio.kimi.proto.kimi.chat.v1.VideoCardsBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.VisualEditBlock
import com.garnolio.kimi.proto.kimi.chat.v1.VisualEditBlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.VisualSelection
import com.garnolio.kimi.proto.kimi.chat.v1.VisualSelectionBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.CreateMemoryRequest
import com.garnolio.kimi.proto.kimi.memory.v1.CreateMemoryRequestBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.CreateMemoryResponse
import com.garnolio.kimi.proto.kimi.memory.v1.CreateMemoryResponseBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.DeleteMemoryRequest
import com.garnolio.kimi.proto.kimi.memory.v1.DeleteMemoryRequestBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.DeleteMemoryResponse
import com.garnolio.kimi.proto.kimi.memory.v1.DeleteMemoryResponseBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemoryBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.UpdateMemoryRequest
import com.garnolio.kimi.proto.kimi.memory.v1.UpdateMemoryRequestBuilder
import com.garnolio.kimi.proto.kimi.memory.v1.UpdateMemoryResponse
import com.garnolio.kimi.proto.kimi.memory.v1.UpdateMemoryResponseBuilder
import com.garnolio.kimi.proto.kimi.order.v1.ActivityBonus
import com.garnolio.kimi.proto.kimi.order.v1.ActivityBonusBuilder
import com.garnolio.kimi.proto.kimi.order.v1.BananaSlidesExtra
import com.garnolio.kimi.proto.kimi.order.v1.BananaSlidesExtraBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Discount
import com.garnolio.kimi.proto.kimi.order.v1.DiscountBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimi.proto.kimi.order.v1.MoneyBuilder
import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionBuilder
import com.garnolio.kimi.proto.kimi.order.v1.ThirdPayParam
import com.garnolio.kimi.proto.kimi.order.v1.ThirdPayParamBuilder

// `newBuilder` extensions that wrap each protobuf message in its builder.

fun ActivityBonus.newBuilder(): ActivityBonusBuilder {
    // Kotlin picks an extension by the receiver's declared type at compile time, so which builder
    // comes back depends on the static type of the expression newBuilder() is called on. If a
    // message class declares its own no-argument member newBuilder(), that member wins over this
    // extension.
    return ActivityBonusBuilder(this)
}

/**
 * The message instance itself is handed to the builder. Whether the builder reads it once or keeps
 * the reference is decided in the builder's constructor, not here.
 */
fun BananaSlidesExtra.newBuilder(): BananaSlidesExtraBuilder {
    return BananaSlidesExtraBuilder(this)
}

fun ThirdPayParam.newBuilder(): ThirdPayParamBuilder {
    return ThirdPayParamBuilder(this)
}

fun Money.newBuilder(): MoneyBuilder {
    return MoneyBuilder(this)
}

fun Discount.newBuilder(): DiscountBuilder {
    return DiscountBuilder(this)
}

/**
 * Both the receiver and the builder are named by their full order.v1 path. A call such as
 * someMembership.newBuilder() therefore binds to this overload only when the value's type is
 * exactly that order.v1 Membership. An import elsewhere of a same-named type does not change that.
 */
fun com.garnolio.kimi.proto.kimi.order.v1.Membership.newBuilder(): com.garnolio.kimi.proto.kimi.order.v1.MembershipBuilder {
    return com.garnolio.kimi.proto.kimi.order.v1.MembershipBuilder(this)
}

/**
 * Subscription is the last receiver from the order.v1 package. The functions from ActivityBonus
 * down to here all take order.v1 messages and return order.v1 builders.
 */
fun Subscription.newBuilder(): SubscriptionBuilder {
    return SubscriptionBuilder(this)
}

/**
 * From here through UpdateMemoryResponse, the receivers and builders come from the memory.v1
 * package. Request and response types each get a separate builder rather than a shared one.
 */
fun DeleteMemoryRequest.newBuilder(): DeleteMemoryRequestBuilder {
    return DeleteMemoryRequestBuilder(this)
}

fun UpdateMemoryRequest.newBuilder(): UpdateMemoryRequestBuilder {
    return UpdateMemoryRequestBuilder(this)
}

fun DeleteMemoryResponse.newBuilder(): DeleteMemoryResponseBuilder {
    return DeleteMemoryResponseBuilder(this)
}

fun SemanticMemory.newBuilder(): SemanticMemoryBuilder {
    return SemanticMemoryBuilder(this)
}

fun CreateMemoryResponse.newBuilder(): CreateMemoryResponseBuilder {
    return CreateMemoryResponseBuilder(this)
}

fun CreateMemoryRequest.newBuilder(): CreateMemoryRequestBuilder {
    return CreateMemoryRequestBuilder(this)
}

fun UpdateMemoryResponse.newBuilder(): UpdateMemoryResponseBuilder {
    return UpdateMemoryResponseBuilder(this)
}

/**
 * From here to the end of the file, every receiver comes from the chat.v1 package.
 */
fun KimiPlus.newBuilder(): KimiPlusBuilder {
    return KimiPlusBuilder(this)
}

/**
 * The receiver is the nested type KimiPlus.AgentMode, and the result is the builder nested in
 * KimiPlusBuilder. A plain KimiPlus value resolves to the overload above instead, because the two
 * receiver types differ.
 */
fun KimiPlus.AgentMode.newBuilder(): KimiPlusBuilder.AgentModeBuilder {
    return KimiPlusBuilder.AgentModeBuilder(this)
}

fun SearchChunkBrief.newBuilder(): SearchChunkBriefBuilder {
    return SearchChunkBriefBuilder(this)
}

fun MessageSpeechResponse.newBuilder(): MessageSpeechResponseBuilder {
    return MessageSpeechResponseBuilder(this)
}

/**
 * The nested MessageSpeechResponse.RawText gets MessageSpeechResponseBuilder.RawTextBuilder. The
 * outer response still gets MessageSpeechResponseBuilder from the function just above.
 */
fun MessageSpeechResponse.RawText.newBuilder(): MessageSpeechResponseBuilder.RawTextBuilder {
    return MessageSpeechResponseBuilder.RawTextBuilder(this)
}

fun ToolContentGoods.newBuilder(): ToolContentGoodsBuilder {
    return ToolContentGoodsBuilder(this)
}

fun MultiStageBlock.newBuilder(): MultiStageBlockBuilder {
    return MultiStageBlockBuilder(this)
}

fun ImageItem.newBuilder(): ImageItemBuilder {
    return ImageItemBuilder(this)
}

fun ChatBrief.newBuilder(): ChatBriefBuilder {
    return ChatBriefBuilder(this)
}

fun Ref.newBuilder(): RefBuilder {
    return RefBuilder(this)
}

fun ArtifactBlock.newBuilder(): ArtifactBlockBuilder {
    return ArtifactBlockBuilder(this)
}

fun SearchResultBase.newBuilder(): SearchResultBaseBuilder {
    return SearchResultBaseBuilder(this)
}

fun Highlight.newBuilder(): HighlightBuilder {
    return HighlightBuilder(this)
}

/**
 * For a Highlight.Origin value, this overload is chosen and yields HighlightBuilder.OriginBuilder.
 * A Highlight value yields HighlightBuilder from the previous function.
 */
fun Highlight.Origin.newBuilder(): HighlightBuilder.OriginBuilder {
    return HighlightBuilder.OriginBuilder(this)
}

fun MemoryBlock.newBuilder(): MemoryBlockBuilder {
    return MemoryBlockBuilder(this)
}

fun ExceptionBlock.newBuilder(): ExceptionBlockBuilder {
    return ExceptionBlockBuilder(this)
}

fun ToolContentMutableText.newBuilder(): ToolContentMutableTextBuilder {
    return ToolContentMutableTextBuilder(this)
}

fun LastRequestContext.newBuilder(): LastRequestContextBuilder {
    return LastRequestContextBuilder(this)
}

fun SlidesRequestOptions.newBuilder(): SlidesRequestOptionsBuilder {
    return SlidesRequestOptionsBuilder(this)
}

fun VisualSelection.newBuilder(): VisualSelectionBuilder {
    return VisualSelectionBuilder(this)
}

fun ChatShare.newBuilder(): ChatShareBuilder {
    return ChatShareBuilder(this)
}

fun InteractionAck.newBuilder(): InteractionAckBuilder {
    return InteractionAckBuilder(this)
}

fun EditOperation.newBuilder(): EditOperationBuilder {
    return EditOperationBuilder(this)
}

fun ElemeOrderCardBlock.newBuilder(): ElemeOrderCardBlockBuilder {
    return ElemeOrderCardBlockBuilder(this)
}

fun ProductRef.newBuilder(): ProductRefBuilder {
    return ProductRefBuilder(this)
}

/**
 * ProductRef.Product maps to ProductRefBuilder.ProductBuilder, following the same nested-type
 * pattern as AgentMode, RawText and Origin.
 */
fun ProductRef.Product.newBuilder(): ProductRefBuilder.ProductBuilder {
    return ProductRefBuilder.ProductBuilder(this)
}

/**
 * Like Membership, Notification and its builder are written with the full chat.v1 path. The
 * binding stays fixed to that package's type even where another Notification is in scope.
 */
fun com.garnolio.kimi.proto.kimi.chat.v1.Notification.newBuilder(): com.garnolio.kimi.proto.kimi.chat.v1.NotificationBuilder {
    return com.garnolio.kimi.proto.kimi.chat.v1.NotificationBuilder(this)
}

fun VideoCardsBlock.newBuilder(): VideoCardsBlockBuilder {
    return VideoCardsBlockBuilder(this)
}

fun CodeReference.newBuilder(): CodeReferenceBuilder {
    return CodeReferenceBuilder(this)
}

fun ThemedIcon.newBuilder(): ThemedIconBuilder {
    return ThemedIconBuilder(this)
}

fun URLRef.newBuilder(): URLRefBuilder {
    return URLRefBuilder(this)
}

fun SlidesViewBlock.newBuilder(): SlidesViewBlockBuilder {
    return SlidesViewBlockBuilder(this)
}

/**
 * ChatResponse gets its builder the same way as the block types around it. No function in this
 * file converts one message type into another.
 */
fun ChatResponse.newBuilder(): ChatResponseBuilder {
    return ChatResponseBuilder(this)
}

fun TextBlock.newBuilder(): TextBlockBuilder {
    return TextBlockBuilder(this)
}

fun ElemeMenuCardBlock.newBuilder(): ElemeMenuCardBlockBuilder {
    return ElemeMenuCardBlockBuilder(this)
}

fun Card.newBuilder(): CardBuilder {
    return CardBuilder(this)
}

/**
 * Supporting another message type takes one more import pair and one more function of this shape.
 * Nothing else in this file lists or registers the types.
 */
fun VisualEditBlock.newBuilder(): VisualEditBlockBuilder {
    return VisualEditBlockBuilder(this)
}
