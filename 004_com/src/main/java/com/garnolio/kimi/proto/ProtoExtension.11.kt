/*
 * Gives message types from the chat and converter gateway packages a newBuilder() extension that
 * passes the receiver to the matching builder class's constructor and returns the new builder.
 * Every function follows one shape: a message type Foo gets FooBuilder, and a nested message type
 * Outer.Inner gets the nested class OuterBuilder.InnerBuilder. The functions share no state and
 * need no call order; each call constructs a separate builder object. Calls are resolved
 * statically from the declared type of the receiver, which must be a non-null message value.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ContinueChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ContinueChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromArtifactShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromArtifactShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromArtifactShareResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatFromArtifactShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.DeleteChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.DeleteChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPromptBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareDocxRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareScreenshotRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareScreenshotRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareScreenshotResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetChatShareScreenshotResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetEnhancedPromptsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetKimiPlusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageRecommendPromptsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetMessageResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListKimiPlusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListPinnedKimiPlusResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ResumeChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ResumeChatRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ShareChatToCommunityResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SubscribeMessageStreamRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SubscribeMessageStreamRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentJob
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentJobBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentRequestBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentResponse
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentResponseBuilder
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobResponse
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobResponseBuilder

/**
 * The return type is inferred from the constructor expression, so callers get
 * ContinueChatRequestBuilder itself. Declaring a broader return type here would hide the builder's
 * own members from callers.
 */
fun ContinueChatRequest.newBuilder() = ContinueChatRequestBuilder(this)

/**
 * Types with no import line are written with their full package path. Importing
 * KimiClawRequestOptions and KimiClawRequestOptionsBuilder would allow the short names with no
 * change in behaviour.
 */
fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.KimiClawRequestOptions.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.KimiClawRequestOptionsBuilder(this)

/**
 * Kotlin prefers members over extensions. If Tool, or any type in this list, declares its own
 * no-argument newBuilder member, a call x.newBuilder() reaches that member and this extension is
 * never used.
 */
fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ToolBuilder(this)

/**
 * Tool.Search is nested inside Tool, and its builder is looked up inside ToolBuilder. So
 * SearchBuilder must be reachable as ToolBuilder.SearchBuilder and must accept a Tool.Search
 * argument.
 */
fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool.Search.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ToolBuilder.SearchBuilder(this)

fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool.GenImage.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ToolBuilder.GenImageBuilder(this)

/**
 * The receiver type is non-null, so a nullable response must be called as response?.newBuilder().
 * That call yields null instead of a builder when response is null.
 */
fun ListChatsResponse.newBuilder() = ListChatsResponseBuilder(this)

fun ListPinnedKimiPlusResponse.newBuilder() = ListPinnedKimiPlusResponseBuilder(this)

fun GetEnhancedPromptsRequest.newBuilder() = GetEnhancedPromptsRequestBuilder(this)

fun GetChatShareScreenshotRequest.newBuilder() = GetChatShareScreenshotRequestBuilder(this)

fun ShareChatToCommunityRequest.newBuilder() = ShareChatToCommunityRequestBuilder(this)

fun GetEnhancedPromptsResponse.newBuilder() = GetEnhancedPromptsResponseBuilder(this)

fun EnhancedPrompt.newBuilder() = EnhancedPromptBuilder(this)

fun ShareChatToCommunityResponse.newBuilder() = ShareChatToCommunityResponseBuilder(this)

fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShareCreator.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatShareCreatorBuilder(this)

fun DeleteChatResponse.newBuilder() = DeleteChatResponseBuilder(this)

/**
 * ListMessagesRequest here and ListMessagesResponse further down each map to their own builder
 * class. The declarations are independent, so their order in the file has no effect.
 */
fun ListMessagesRequest.newBuilder() = ListMessagesRequestBuilder(this)

fun GetMessageResponse.newBuilder() = GetMessageResponseBuilder(this)

fun CreateChatShareResponse.newBuilder() = CreateChatShareResponseBuilder(this)

fun GetChatShareDocxRequest.newBuilder() = GetChatShareDocxRequestBuilder(this)

fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestOptions.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestOptionsBuilder(this)

/**
 * LBS keeps its spelling in both the message and the builder name, giving the nested builder
 * ChatRequestOptionsBuilder.LBSBuilder.
 */
fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestOptions.LBS.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequestOptionsBuilder.LBSBuilder(this)

fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Heartbeat.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.HeartbeatBuilder(this)

fun GetChatShareScreenshotResponse.newBuilder() = GetChatShareScreenshotResponseBuilder(this)

fun GetMessageRecommendPromptsResponse.newBuilder() = GetMessageRecommendPromptsResponseBuilder(this)

fun ListPinnedKimiPlusRequest.newBuilder() = ListPinnedKimiPlusRequestBuilder(this)

fun CreateChatFromArtifactShareRequest.newBuilder() = CreateChatFromArtifactShareRequestBuilder(this)

fun CreateChatFromArtifactShareResponse.newBuilder() = CreateChatFromArtifactShareResponseBuilder(this)

fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.UsageBuilder(this)

/**
 * An extension on Usage does not cover the nested Research type, because a nested class is not a
 * subtype of its outer class. Research therefore needs this separate declaration pointing at
 * UsageBuilder.ResearchBuilder.
 */
fun com.garnolio.kimi.proto.kimi.gateway.chat.v1.Usage.Research.newBuilder() = com.garnolio.kimi.proto.kimi.gateway.chat.v1.UsageBuilder.ResearchBuilder(this)

fun ListKimiPlusRequest.newBuilder() = ListKimiPlusRequestBuilder(this)

fun VoteMessageResponse.newBuilder() = VoteMessageResponseBuilder(this)

fun ResumeChatRequest.newBuilder() = ResumeChatRequestBuilder(this)

fun GetSearchCitationResponse.newBuilder() = GetSearchCitationResponseBuilder(this)

fun SubscribeMessageStreamRequest.newBuilder() = SubscribeMessageStreamRequestBuilder(this)

fun PinChatResponse.newBuilder() = PinChatResponseBuilder(this)

fun ListMessagesResponse.newBuilder() = ListMessagesResponseBuilder(this)

fun GetKimiPlusRequest.newBuilder() = GetKimiPlusRequestBuilder(this)

fun GetChatShareRequest.newBuilder() = GetChatShareRequestBuilder(this)

/**
 * The converter package's export types start here. They are imported by short name like the chat
 * types, and they follow the same receiver-to-builder shape.
 */
fun ExportDocumentJob.newBuilder() = ExportDocumentJobBuilder(this)

fun ExportDocumentResponse.newBuilder() = ExportDocumentResponseBuilder(this)

fun ExportDocumentRequest.newBuilder() = ExportDocumentRequestBuilder(this)

/**
 * To add another message type, add one more line of this form plus imports for both the message
 * and builder names, or write full package paths as the KimiClawRequestOptions line does.
 */
fun GetExportDocumentJobResponse.newBuilder() = GetExportDocumentJobResponseBuilder(this)
