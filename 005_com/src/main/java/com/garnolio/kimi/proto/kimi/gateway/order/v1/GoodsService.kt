/*
 * Exposes five goods-lookup RPCs as suspend functions that pass each request to the RPC client.
 * Each method builds its path by joining SERVICE_NAME and the method name with a slash. It returns
 * the client's typed KimiResponse as is. The client defaults to a shared instance and can be
 * replaced through the constructor.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

class GoodsService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {
    /**
     * For example, SERVICE_NAME plus "/ListGoods" gives
     * "kimi.gateway.order.v1.GoodsService/ListGoods".
     */
    suspend fun listGoods(input: ListGoodsRequest): KimiResponse<ListGoodsResponse> =
        client.rpcCall<ListGoodsRequest, ListGoodsResponse>(
            SERVICE_NAME + "/ListGoods",
            input,
        )

    suspend fun getGoods(input: GetGoodsRequest): KimiResponse<GetGoodsResponse> =
        client.rpcCall<GetGoodsRequest, GetGoodsResponse>(
            SERVICE_NAME + "/GetGoods",
            input,
        )

    suspend fun getGoodsByPaymentToken(input: GetGoodsByPaymentTokenRequest): KimiResponse<GetGoodsByPaymentTokenResponse> =
        client.rpcCall<GetGoodsByPaymentTokenRequest, GetGoodsByPaymentTokenResponse>(
            SERVICE_NAME + "/GetGoodsByPaymentToken",
            input,
        )

    suspend fun getGoodsByGroupID(input: GetGoodsByGroupIDRequest): KimiResponse<GetGoodsByGroupIDResponse> =
        client.rpcCall<GetGoodsByGroupIDRequest, GetGoodsByGroupIDResponse>(
            SERVICE_NAME + "/GetGoodsByGroupID",
            input,
        )

    suspend fun getGoodsByProductID(input: GetGoodsByProductIDRequest): KimiResponse<GetGoodsByProductIDResponse> =
        client.rpcCall<GetGoodsByProductIDRequest, GetGoodsByProductIDResponse>(
            SERVICE_NAME + "/GetGoodsByProductID",
            input,
        )

    companion object {
        // Every method path starts with this name, so changing it changes the path of every call.
        const val SERVICE_NAME = "kimi.gateway.order.v1.GoodsService"
    }
}
