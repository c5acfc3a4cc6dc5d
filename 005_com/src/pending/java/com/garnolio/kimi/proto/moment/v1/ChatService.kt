/*
 * Client-side stub for a remote chat service: each suspend method passes its request object to the
 * shared client under a fixed path of the form "moment.v1.ChatService/<Method>" and returns the
 * client's wrapped response. The only state is the injected client, and the calls need no
 * particular order.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * The client defaults to KimiRpcClient.default, so instances built without an argument share it;
 * passing another client routes every call below through that one.
 */
@StabilityInferred(parameters = 1)
class ChatService(val client: KimiRpcClient = KimiRpcClient.default) {
    /**
     * The explicit type arguments fix which request and response types rpcCall uses, and the path
     * string must name the remote method exactly.
     */
    suspend fun createChat(request: CreateChatRequest): KimiResponse<CreateChatResponse> =
        client.rpcCall<CreateChatRequest, CreateChatResponse>(
            "moment.v1.ChatService/CreateChat",
            request
        )

    suspend fun getLastChat(request: GetLastChatRequest): KimiResponse<GetLastChatResponse> =
        client.rpcCall<GetLastChatRequest, GetLastChatResponse>(
            "moment.v1.ChatService/GetLastChat",
            request
        )

    suspend fun getRawShareChat(request: GetRawShareChatRequest): KimiResponse<GetRawShareChatResponse> =
        client.rpcCall<GetRawShareChatRequest, GetRawShareChatResponse>(
            "moment.v1.ChatService/GetRawShareChat",
            request
        )

    /**
     * The V2 methods follow the same pattern, but with their own paths and their own request and
     * response types.
     */
    suspend fun createChatV2(request: CreateChatV2Request): KimiResponse<CreateChatV2Response> =
        client.rpcCall<CreateChatV2Request, CreateChatV2Response>(
            "moment.v1.ChatService/CreateChatV2",
            request
        )

    suspend fun getLastChatV2(request: GetLastChatV2Request): KimiResponse<GetLastChatV2Response> =
        client.rpcCall<GetLastChatV2Request, GetLastChatV2Response>(
            "moment.v1.ChatService/GetLastChatV2",
            request
        )

    suspend fun getRawShareChatV2(request: GetRawShareChatV2Request): KimiResponse<GetRawShareChatV2Response> =
        client.rpcCall<GetRawShareChatV2Request, GetRawShareChatV2Response>(
            "moment.v1.ChatService/GetRawShareChatV2",
            request
        )

    suspend fun reChat(request: ReChatRequest): KimiResponse<ReChatResponse> =
        client.rpcCall<ReChatRequest, ReChatResponse>(
            "moment.v1.ChatService/ReChat",
            request
        )

    suspend fun getOriginalMessageCount(request: GetOriginalMessageCountRequest): KimiResponse<GetOriginalMessageCountResponse> =
        client.rpcCall<GetOriginalMessageCountRequest, GetOriginalMessageCountResponse>(
            "moment.v1.ChatService/GetOriginalMessageCount",
            request
        )

    companion object {
        // This equals the prefix of every path above, but the methods repeat the literal rather
        // than reading this constant, so changing it does not change where calls go.
        const val SERVICE_NAME: String = "moment.v1.ChatService"
    }
}
