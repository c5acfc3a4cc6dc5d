/*
 * Exposes eight chat RPCs as suspend functions. Each one joins SERVICE_NAME and an RPC name into a
 * method path and passes the request unchanged to the client given at construction. The class
 * keeps no state of its own and imposes no order on calls.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Proto-backed RPC service for moment.v1.ChatService
 */
class ChatService(val client: KimiRpcClient = KimiRpcClient.Default) {
    /**
     * Three of these calls also have a V2 form with its own request and response types. Both forms
     * go through the same client and differ only in method path and types.
     */
    suspend fun createChat(request: CreateChatRequest): KimiResponse<CreateChatResponse> =
        client.rpcCall(method = "$SERVICE_NAME/CreateChat", request = request)

    suspend fun getLastChat(request: GetLastChatRequest): KimiResponse<GetLastChatResponse> =
        client.rpcCall(method = "$SERVICE_NAME/GetLastChat", request = request)

    suspend fun getRawShareChat(request: GetRawShareChatRequest): KimiResponse<GetRawShareChatResponse> =
        client.rpcCall(method = "$SERVICE_NAME/GetRawShareChat", request = request)

    suspend fun createChatV2(request: CreateChatV2Request): KimiResponse<CreateChatV2Response> =
        client.rpcCall(method = "$SERVICE_NAME/CreateChatV2", request = request)

    suspend fun getLastChatV2(request: GetLastChatV2Request): KimiResponse<GetLastChatV2Response> =
        client.rpcCall(method = "$SERVICE_NAME/GetLastChatV2", request = request)

    suspend fun getRawShareChatV2(request: GetRawShareChatV2Request): KimiResponse<GetRawShareChatV2Response> =
        client.rpcCall(method = "$SERVICE_NAME/GetRawShareChatV2", request = request)

    suspend fun reChat(request: ReChatRequest): KimiResponse<ReChatResponse> =
        client.rpcCall(method = "$SERVICE_NAME/ReChat", request = request)

    suspend fun getOriginalMessageCount(request: GetOriginalMessageCountRequest): KimiResponse<GetOriginalMessageCountResponse> =
        client.rpcCall(method = "$SERVICE_NAME/GetOriginalMessageCount", request = request)

    companion object {
        // Every method path here starts with this prefix, so changing it reroutes all eight calls,
        // for example "moment.v1.ChatService/ReChat".
        const val SERVICE_NAME = "moment.v1.ChatService"
    }
}
