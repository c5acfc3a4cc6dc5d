/*
 * Wraps the IM gateway's two RPCs: subscribe opens a server stream whose events arrive as a flow
 * of grouped results, and sendMessage makes one POST and awaits a single reply. Both send the
 * request as the body to Host.Kimi, but subscribe reads only the client's skip predicate and
 * sendMessage only its timeout.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.network.rpc.StreamingResultGroup
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow

/**
 * Defaults to the shared KimiRpcClient.Default, whose config supplies timeout and skipPredicate.
 */
class IMService (val client: KimiRpcClient = KimiRpcClient.Default) {
    companion object {
        /**
         * Matches the service segment of both paths below, which are written out in full rather
         * than built from this constant.
         */
        const val SERVICE_NAME = "kimi.gateway.im.v1.IMService"
    }

    /**
     * Opens a server stream of IM events.
     */
    suspend fun subscribe(
        request: SubscribeRequest,
    ): KimiResponse<Flow<StreamingResultGroup<Event>>> {
        // No timeout is passed here, unlike sendMessage.
        return KimiNet2.rpcServerStreaming<SubscribeRequest, Event>(
            path = "/apiv2/kimi.gateway.im.v1.IMService/Subscribe",
            shouldSkip = client.config.skipPredicate,
            body = request,
            host = Host.Kimi
        )
    }

    /**
     * Sends a message through the IM gateway.
     */
    suspend fun sendMessage(
        request: SendMessageRequest,
    ): KimiResponse<SendMessageResponse> {
        // The response type is inferred from this method's declared return type.
        return KimiNet2.rpcCall(
            httpMethod = HttpMethod.Post,
            timeout = client.config.timeout,
            path = "/apiv2/kimi.gateway.im.v1.IMService/SendMessage",
            body = request,
            host = Host.Kimi
        )
    }

}
