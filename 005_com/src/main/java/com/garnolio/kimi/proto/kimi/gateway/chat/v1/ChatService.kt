/*
 * Maps each chat-gateway operation onto one RPC sent to Host.Kimi through a single KimiRpcClient,
 * which defaults to KimiRpcClient.default but can be swapped through the constructor. Every method
 * builds its endpoint by joining "/apiv2/", the SERVICE_NAME constant and the operation name, then
 * hands the request to one of two client calls. Eight operations use rpcServerStreamingCall and
 * return a Flow of StreamingResultGroup items; the other twenty-one use rpcCall with
 * HttpMethod.Post and return one response. The class keeps no state beyond the client, and its own
 * code imposes no call order.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.internal.StabilityInferred

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup

import io.ktor.http.HttpMethod

import kotlinx.coroutines.flow.Flow

/**
 * chat service
 */
@StabilityInferred(parameters = 1)
public class ChatService(
    public val client: KimiRpcClient = KimiRpcClient.default,
) {
    /**
     * Chat completion.
     */
    public suspend fun chat(req: ChatRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        // With the companion constant this resolves to
        // "/apiv2/kimi.gateway.chat.v1.ChatService/Chat"; the segment after the last slash alone
        // picks the operation, so a typo there silently targets a different endpoint.
        val path = 
            "/apiv2/$SERVICE_NAME/Chat"
        // The streaming call takes only request, host and path, with no HTTP method or flag as
        // rpcCall gets, so those choices rest with the client; callers unwrap the KimiResponse and
        // then collect the Flow to receive each group of ChatResponse.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * Start chat completion from a case.
     */
    public suspend fun chatFromCase(req: ChatFromCaseRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/ChatFromCase"
        // Same streaming route as chat, differing only in request type and the "ChatFromCase"
        // segment, so code that collects chat's Flow can consume this one unchanged.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * Resume a chat session
     */
    public suspend fun resumeChat(req: ResumeChatRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/ResumeChat"
        // Resuming yields the same ChatResponse groups as chat, so one collector can serve both.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * Get a chat
     */
    public suspend fun getChat(GetChatRequest: GetChatRequest): KimiResponse<GetChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetChat"
        // Non-streaming pattern shared by every unary method here: rpcCall with HttpMethod.Post
        // and true. The parameter is named after its type, so inside the body GetChatRequest means
        // the argument value, not the class.
        return client.rpcCall(GetChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Cancel a chat completion session.
     */
    public suspend fun cancelChat(CancelChatRequest: CancelChatRequest): KimiResponse<CancelChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/CancelChat"
        // This is a separate unary request carrying a CancelChatRequest; it does not itself touch
        // any Flow already returned by chat or the other streaming methods.
        return client.rpcCall(CancelChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Regenerate a message
     */
    public suspend fun regenerateMessage(req: RegenerateMessageRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/RegenerateMessage"
        // Regenerating streams back ChatResponse groups exactly like chat.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * Continue chat completion.
     */
    public suspend fun continueChat(req: ContinueChatRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/ContinueChat"
        // Continuing also streams ChatResponse groups through the same three-argument streaming
        // call.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * List messages
     */
    public suspend fun listMessages(ListMessagesRequest: ListMessagesRequest): KimiResponse<ListMessagesResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/ListMessages"
        // Returns the whole ListMessagesResponse in one reply rather than a stream.
        return client.rpcCall(ListMessagesRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Get a message
     */
    public suspend fun getMessage(GetMessageRequest: GetMessageRequest): KimiResponse<GetMessageResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetMessage"
        return client.rpcCall(GetMessageRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Subscribe to a message stream
     */
    public suspend fun subscribeMessageStream(req: SubscribeMessageStreamRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/SubscribeMessageStream"
        // Subscribing uses the streaming call and the same ChatResponse element type as chat, so
        // existing chat collectors apply here too.
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * List chats
     */
    public suspend fun listChats(ListChatsRequest: ListChatsRequest): KimiResponse<ListChatsResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/ListChats"
        // Listing chats is a single POST whose reply arrives as one ListChatsResponse.
        return client.rpcCall(ListChatsRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Delete a chat
     */
    public suspend fun deleteChat(DeleteChatRequest: DeleteChatRequest): KimiResponse<DeleteChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/DeleteChat"
        return client.rpcCall(DeleteChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Without its own doc comment; it posts to
     * "/apiv2/kimi.gateway.chat.v1.ChatService/BatchDeleteChats" with the same unary arguments as
     * deleteChat.
     */
    public suspend fun batchDeleteChats(BatchDeleteChatsRequest: BatchDeleteChatsRequest): KimiResponse<BatchDeleteChatsResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/BatchDeleteChats"
        return client.rpcCall(BatchDeleteChatsRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Update, pin and unpin below differ only in request type and path segment; each builds its
     * endpoint and delegates to rpcCall identically.
     */
    public suspend fun updateChat(UpdateChatRequest: UpdateChatRequest): KimiResponse<UpdateChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/UpdateChat"
        return client.rpcCall(UpdateChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun pinChat(PinChatRequest: PinChatRequest): KimiResponse<PinChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/PinChat"
        return client.rpcCall(PinChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun unpinChat(UnpinChatRequest: UnpinChatRequest): KimiResponse<UnpinChatResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/UnpinChat"
        return client.rpcCall(UnpinChatRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Voting is a unary POST returning a VoteMessageResponse.
     */
    public suspend fun voteMessage(VoteMessageRequest: VoteMessageRequest): KimiResponse<VoteMessageResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/VoteMessage"
        return client.rpcCall(VoteMessageRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun getMessageRecommendPrompts(GetMessageRecommendPromptsRequest: GetMessageRecommendPromptsRequest): KimiResponse<GetMessageRecommendPromptsResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetMessageRecommendPrompts"
        return client.rpcCall(GetMessageRecommendPromptsRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * The share-related methods from here through getChatShareScreenshot all use the unary
     * pattern, each bound to its own path segment and response type.
     */
    public suspend fun createChatShare(CreateChatShareRequest: CreateChatShareRequest): KimiResponse<CreateChatShareResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/CreateChatShare"
        return client.rpcCall(CreateChatShareRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun shareChatToCommunity(ShareChatToCommunityRequest: ShareChatToCommunityRequest): KimiResponse<ShareChatToCommunityResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/ShareChatToCommunity"
        return client.rpcCall(ShareChatToCommunityRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun getChatShare(GetChatShareRequest: GetChatShareRequest): KimiResponse<GetChatShareResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetChatShare"
        return client.rpcCall(GetChatShareRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun getChatShareMessage(GetChatShareMessageRequest: GetChatShareMessageRequest): KimiResponse<GetChatShareMessageResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetChatShareMessage"
        return client.rpcCall(GetChatShareMessageRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun getChatShareScreenshot(GetChatShareScreenshotRequest: GetChatShareScreenshotRequest): KimiResponse<GetChatShareScreenshotResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetChatShareScreenshot"
        return client.rpcCall(GetChatShareScreenshotRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Both create-from-share methods return a single response rather than streaming the new chat's
     * content.
     */
    public suspend fun createChatFromShare(CreateChatFromShareRequest: CreateChatFromShareRequest): KimiResponse<CreateChatFromShareResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/CreateChatFromShare"
        return client.rpcCall(CreateChatFromShareRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun createChatFromArtifactShare(CreateChatFromArtifactShareRequest: CreateChatFromArtifactShareRequest): KimiResponse<CreateChatFromArtifactShareResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/CreateChatFromArtifactShare"
        return client.rpcCall(CreateChatFromArtifactShareRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    public suspend fun getSearchCitation(GetSearchCitationRequest: GetSearchCitationRequest): KimiResponse<GetSearchCitationResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/GetSearchCitation"
        return client.rpcCall(GetSearchCitationRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * Replying to an interaction is unary even though the chat it belongs to may be streaming.
     */
    public suspend fun replyInteraction(ReplyInteractionRequest: ReplyInteractionRequest): KimiResponse<ReplyInteractionResponse> {
        val path = 
            "/apiv2/$SERVICE_NAME/ReplyInteraction"
        return client.rpcCall(ReplyInteractionRequest, Host.Kimi, path, HttpMethod.Post, true)
    }
    
    /**
     * The only streaming method whose groups carry MessageSpeechResponse instead of ChatResponse,
     * so collectors written for ChatResponse cannot be reused for it.
     */
    public suspend fun messageSpeech(req: MessageSpeechRequest): KimiResponse<Flow<StreamingResultGroup<MessageSpeechResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/MessageSpeech"
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    /**
     * Replaying a shared chat streams ChatResponse groups, the same element type chat produces.
     */
    public suspend fun replayChatShareStream(req: ReplayChatShareStreamRequest): KimiResponse<Flow<StreamingResultGroup<ChatResponse>>> {
        val path = 
            "/apiv2/$SERVICE_NAME/ReplayChatShareStream"
        return client.rpcServerStreamingCall(req, Host.Kimi, path)
    }
    
    public companion object {
        /**
         * Every path in the class interpolates this value, so changing it moves all twenty-nine
         * endpoints together; it is public, so callers can build matching paths.
         */
        public const val SERVICE_NAME: String = "kimi.gateway.chat.v1.ChatService"
    }
}
