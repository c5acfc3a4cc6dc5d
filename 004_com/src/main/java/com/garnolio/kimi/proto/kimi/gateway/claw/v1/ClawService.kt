/*
 * Wraps six ClawService RPC methods as suspend functions. Each passes its request unchanged to the
 * held KimiRpcClient, with a fully qualified "package.Service/Method" name, and returns the
 * KimiResponse that call yields. The client defaults to KimiRpcClient.Default, so instances share
 * it unless another client is passed in. No other state is kept between calls, so the methods can
 * be called in any order.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * RPC client for the kimi.gateway.claw.v1.ClawService service.
 */
public class ClawService(
    public val client: KimiRpcClient = KimiRpcClient.Default
) {
    public suspend fun createBot(`request`: CreateBotRequest):
            KimiResponse<CreateBotResponse> =
        client.rpcCall<CreateBotRequest, CreateBotResponse>(
            method = "kimi.gateway.claw.v1.ClawService/CreateBot",
            request = `request`
        )

    public suspend fun getBot(`request`: GetBotRequest):
            KimiResponse<GetBotResponse> =
        client.rpcCall<GetBotRequest, GetBotResponse>(
            method = "kimi.gateway.claw.v1.ClawService/GetBot",
            request = `request`
        )

    public suspend fun listBots(`request`: ListBotsRequest):
            KimiResponse<ListBotsResponse> =
        client.rpcCall<ListBotsRequest, ListBotsResponse>(
            method = "kimi.gateway.claw.v1.ClawService/ListBots",
            request = `request`
        )

    public suspend fun updateBot(`request`: UpdateBotRequest):
            KimiResponse<UpdateBotResponse> =
        client.rpcCall<UpdateBotRequest, UpdateBotResponse>(
            method = "kimi.gateway.claw.v1.ClawService/UpdateBot",
            request = `request`
        )

    public suspend fun deleteBot(`request`: DeleteBotRequest):
            KimiResponse<DeleteBotResponse> =
        client.rpcCall<DeleteBotRequest, DeleteBotResponse>(
            method = "kimi.gateway.claw.v1.ClawService/DeleteBot",
            request = `request`
        )

    /**
     * Follows the same pattern as the bot calls; the method path ends in CreateModelAPIKey,
     * keeping the upper-case API spelling.
     */
    public suspend fun createModelAPIKey(`request`: CreateModelAPIKeyRequest):
            KimiResponse<CreateModelAPIKeyResponse> =
        client.rpcCall<CreateModelAPIKeyRequest, CreateModelAPIKeyResponse>(
            method = "kimi.gateway.claw.v1.ClawService/CreateModelAPIKey",
            request = `request`
        )

    public companion object {
        // Every method path above begins with this service name, followed by a slash and the
        // method name.
        public const val SERVICE_NAME: String = "kimi.gateway.claw.v1.ClawService"
    }
}
