/*
 * Gives each v1 gateway chat message type a newBuilder() extension that passes the receiver to the
 * matching builder's constructor and returns that builder. The functions share no state and need
 * no call order. Each call is independent and creates one new builder object, so two calls on the
 * same message yield two distinct builders. Because these are extensions, Kotlin picks the
 * function from the receiver's compile-time type, and a member newBuilder() with the same
 * signature on any of these types would take precedence. Nested types such as RawText map to
 * builders nested inside their parent's builder.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.BatchDeleteChatsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.BatchDeleteChatsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CancelChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CancelChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CancelChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CancelChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Card
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CardBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatFromCaseRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatFromCaseRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShare
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShareBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.DeleteChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.DeleteChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Done
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.DoneBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareMessageResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareMessageResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetKimiPlusResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetKimiPlusResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.InteractionAck
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.InteractionAckBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.NotificationBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinKimiPlusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RecommendPrompt
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RecommendPromptBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Ref
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RefBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RegenerateMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.RegenerateMessageRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplayChatShareStreamRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplayChatShareStreamRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptionsBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinKimiPlusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UpdateChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UpdateChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UpdateChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UpdateChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequestBuilder

// Extension functions that wrap gateway chat messages in their builders,
// each returning a new builder seeded from the message it is called on.

fun MessageSpeechResponse.newBuilder(): MessageSpeechResponseBuilder {
    // The receiver is a non-null MessageSpeechResponse, so a nullable value must use a safe call
    // such as resp?.newBuilder(), which gives null instead of a builder when resp is null.
    return MessageSpeechResponseBuilder(this)
}

/**
 * This overload and the one above do not clash because their receiver types differ: a value typed
 * MessageSpeechResponse.RawText gets a RawTextBuilder here, while a plain MessageSpeechResponse
 * gets the outer builder.
 */
fun MessageSpeechResponse.RawText.newBuilder(): MessageSpeechResponseBuilder.RawTextBuilder {
    return MessageSpeechResponseBuilder.RawTextBuilder(this)
}

/**
 * Like every function here, this is a single constructor call with no branching, so the returned
 * builder's contents depend only on how GetKimiPlusResponseBuilder handles the message it is
 * given.
 */
fun GetKimiPlusResponse.newBuilder(): GetKimiPlusResponseBuilder {
    return GetKimiPlusResponseBuilder(this)
}

/**
 * Request and response types get separate functions and separate builder types, so a speech
 * request and a speech response never yield the same kind of builder here.
 */
fun MessageSpeechRequest.newBuilder(): MessageSpeechRequestBuilder {
    return MessageSpeechRequestBuilder(this)
}

fun GetChatRequest.newBuilder(): GetChatRequestBuilder {
    return GetChatRequestBuilder(this)
}

/**
 * Whatever the ChatRequestBuilder constructor throws, if anything, propagates unchanged, since
 * this function adds no checks or defaults of its own.
 */
fun ChatRequest.newBuilder(): ChatRequestBuilder {
    return ChatRequestBuilder(this)
}

fun Ref.newBuilder(): RefBuilder {
    return RefBuilder(this)
}

fun PinKimiPlusRequest.newBuilder(): PinKimiPlusRequestBuilder {
    return PinKimiPlusRequestBuilder(this)
}

/**
 * Calling this twice on the same CancelChatRequest constructs two separate
 * CancelChatRequestBuilder objects, so callers that want one shared builder must keep the first
 * result rather than call again.
 */
fun CancelChatRequest.newBuilder(): CancelChatRequestBuilder {
    return CancelChatRequestBuilder(this)
}

fun GetChatShareDocxResponse.newBuilder(): GetChatShareDocxResponseBuilder {
    return GetChatShareDocxResponseBuilder(this)
}

/**
 * Static dispatch means a SlidesRequestOptions held in a variable typed as Any does not reach this
 * function. The call only compiles where the declared type is SlidesRequestOptions or a subtype of
 * it.
 */
fun SlidesRequestOptions.newBuilder(): SlidesRequestOptionsBuilder {
    return SlidesRequestOptionsBuilder(this)
}

fun RegenerateMessageRequest.newBuilder(): RegenerateMessageRequestBuilder {
    return RegenerateMessageRequestBuilder(this)
}

fun DeleteChatRequest.newBuilder(): DeleteChatRequestBuilder {
    return DeleteChatRequestBuilder(this)
}

fun ChatShare.newBuilder(): ChatShareBuilder {
    return ChatShareBuilder(this)
}

/**
 * The declared return type is the concrete ReplayChatShareStreamRequestBuilder rather than a
 * common supertype, so calls chained after newBuilder() resolve against that builder's own
 * members.
 */
fun ReplayChatShareStreamRequest.newBuilder(): ReplayChatShareStreamRequestBuilder {
    return ReplayChatShareStreamRequestBuilder(this)
}

fun InteractionAck.newBuilder(): InteractionAckBuilder {
    return InteractionAckBuilder(this)
}

fun UpdateChatResponse.newBuilder(): UpdateChatResponseBuilder {
    return UpdateChatResponseBuilder(this)
}

fun GetMessageRequest.newBuilder(): GetMessageRequestBuilder {
    return GetMessageRequestBuilder(this)
}

fun CreateChatFromShareResponse.newBuilder(): CreateChatFromShareResponseBuilder {
    return CreateChatFromShareResponseBuilder(this)
}

fun CreateChatFromShareRequest.newBuilder(): CreateChatFromShareRequestBuilder {
    return CreateChatFromShareRequestBuilder(this)
}

fun GetSearchCitationRequest.newBuilder(): GetSearchCitationRequestBuilder {
    return GetSearchCitationRequestBuilder(this)
}

/**
 * The function returns as soon as the constructor does. Any later edits go through the
 * VoteMessageRequestBuilder it returns, not through this function.
 */
fun VoteMessageRequest.newBuilder(): VoteMessageRequestBuilder {
    return VoteMessageRequestBuilder(this)
}

fun UpdateChatRequest.newBuilder(): UpdateChatRequestBuilder {
    return UpdateChatRequestBuilder(this)
}

fun Notification.newBuilder(): NotificationBuilder {
    return NotificationBuilder(this)
}

fun GetChatShareResponse.newBuilder(): GetChatShareResponseBuilder {
    return GetChatShareResponseBuilder(this)
}

/**
 * The setters and any build step available after chatResponse.newBuilder() are defined by
 * ChatResponseBuilder, not here.
 */
fun ChatResponse.newBuilder(): ChatResponseBuilder {
    return ChatResponseBuilder(this)
}

fun BatchDeleteChatsResponse.newBuilder(): BatchDeleteChatsResponseBuilder {
    return BatchDeleteChatsResponseBuilder(this)
}

fun CancelChatResponse.newBuilder(): CancelChatResponseBuilder {
    return CancelChatResponseBuilder(this)
}

fun ListKimiPlusResponse.newBuilder(): ListKimiPlusResponseBuilder {
    return ListKimiPlusResponseBuilder(this)
}

/**
 * The receiver type fixes the result type at compile time: card.newBuilder() is always typed
 * CardBuilder, so the caller needs no cast.
 */
fun Card.newBuilder(): CardBuilder {
    return CardBuilder(this)
}

fun UnpinChatRequest.newBuilder(): UnpinChatRequestBuilder {
    return UnpinChatRequestBuilder(this)
}

fun GetChatShareMessageResponse.newBuilder(): GetChatShareMessageResponseBuilder {
    return GetChatShareMessageResponseBuilder(this)
}

fun GetMessageRecommendPromptsRequest.newBuilder(): GetMessageRecommendPromptsRequestBuilder {
    return GetMessageRecommendPromptsRequestBuilder(this)
}

/**
 * Nothing is cached between calls, and the constructor runs anew each time, so calling this inside
 * a loop allocates one builder per iteration.
 */
fun ChatFromCaseRequest.newBuilder(): ChatFromCaseRequestBuilder {
    return ChatFromCaseRequestBuilder(this)
}

fun UnpinChatResponse.newBuilder(): UnpinChatResponseBuilder {
    return UnpinChatResponseBuilder(this)
}

fun RecommendPrompt.newBuilder(): RecommendPromptBuilder {
    return RecommendPromptBuilder(this)
}

fun UnpinKimiPlusRequest.newBuilder(): UnpinKimiPlusRequestBuilder {
    return UnpinKimiPlusRequestBuilder(this)
}

fun GetChatResponse.newBuilder(): GetChatResponseBuilder {
    return GetChatResponseBuilder(this)
}

/**
 * Done is an ordinary type name, not a keyword, so the receiver here is the Done message imported
 * from the v1 chat package.
 */
fun Done.newBuilder(): DoneBuilder {
    return DoneBuilder(this)
}

fun ReplyInteractionResponse.newBuilder(): ReplyInteractionResponseBuilder {
    return ReplyInteractionResponseBuilder(this)
}

fun ReplyInteractionRequest.newBuilder(): ReplyInteractionRequestBuilder {
    return ReplyInteractionRequestBuilder(this)
}

/**
 * These functions have no generic fallback, so a message type gets newBuilder() only through its
 * own explicit mapping like this one.
 */
fun CreateChatShareRequest.newBuilder(): CreateChatShareRequestBuilder {
    return CreateChatShareRequestBuilder(this)
}
