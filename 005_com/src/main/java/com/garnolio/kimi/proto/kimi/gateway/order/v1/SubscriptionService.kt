/*
 * Exposes the order subscription RPC methods. Each one is a suspend call that forwards its request
 * body to a KimiRpcClient under a path made from the service name and the method name, and returns
 * the typed KimiResponse. The class holds no state beyond the client, so the calls need no
 * particular order.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Passing another client sends the same calls through that instance instead of the shared default.
 */
class SubscriptionService(
    val client: KimiRpcClient = KimiRpcClient.default
) {

    /**
     * For example, this path is SERVICE_NAME followed by "/CreateSubscription". The response type
     * argument of rpcCall is inferred from this method's declared return type.
     */
    suspend fun createSubscription(body: CreateSubscriptionRequest): KimiResponse<CreateSubscriptionResponse> {
        return client.rpcCall("$SERVICE_NAME/CreateSubscription", body)
    }

    suspend fun getSubscription(body: GetSubscriptionRequest): KimiResponse<GetSubscriptionResponse> {
        return client.rpcCall("$SERVICE_NAME/GetSubscription", body)
    }

    suspend fun resumeSubscription(body: ResumeSubscriptionRequest): KimiResponse<ResumeSubscriptionResponse> {
        return client.rpcCall("$SERVICE_NAME/ResumeSubscription", body)
    }

    suspend fun cancelSubscription(body: CancelSubscriptionRequest): KimiResponse<CancelSubscriptionResponse> {
        return client.rpcCall("$SERVICE_NAME/CancelSubscription", body)
    }

    suspend fun generatePaymentToken(body: GeneratePaymentTokenRequest): KimiResponse<GeneratePaymentTokenResponse> {
        return client.rpcCall("$SERVICE_NAME/GeneratePaymentToken", body)
    }

    suspend fun createSubscriptionByPaymentToken(
        body: CreateSubscriptionByPaymentTokenRequest
    ): KimiResponse<CreateSubscriptionByPaymentTokenResponse> {
        return client.rpcCall("$SERVICE_NAME/CreateSubscriptionByPaymentToken", body)
    }

    suspend fun verifyReceipts(body: VerifyReceiptsRequest): KimiResponse<VerifyReceiptsResponse> {
        return client.rpcCall("$SERVICE_NAME/VerifyReceipts", body)
    }

    suspend fun createSubscriptionByReceipt(
        body: CreateSubscriptionByReceiptRequest
    ): KimiResponse<CreateSubscriptionByReceiptResponse> {
        return client.rpcCall("$SERVICE_NAME/CreateSubscriptionByReceipt", body)
    }

    /**
     * The path uses the Kotlin name exactly, VeryDiscountUser, so renaming this function must
     * leave the string unchanged.
     */
    suspend fun veryDiscountUser(body: VeryDiscountUserRequest): KimiResponse<VeryDiscountUserResponse> {
        return client.rpcCall("$SERVICE_NAME/VeryDiscountUser", body)
    }

    suspend fun getPricePoster(body: GetPricePosterRequest): KimiResponse<GetPricePosterResponse> {
        return client.rpcCall("$SERVICE_NAME/GetPricePoster", body)
    }

    suspend fun getDiscountURL(body: GetDiscountURLRequest): KimiResponse<GetDiscountURLResponse> {
        return client.rpcCall("$SERVICE_NAME/GetDiscountURL", body)
    }

    suspend fun activityBonus(body: ActivityBonusRequest): KimiResponse<ActivityBonusResponse> {
        return client.rpcCall("$SERVICE_NAME/ActivityBonus", body)
    }

    suspend fun getActivityStatus(body: GetActivityStatusRequest): KimiResponse<GetActivityStatusResponse> {
        return client.rpcCall("$SERVICE_NAME/GetActivityStatus", body)
    }

    companion object {
        /**
         * Prefix of every method path in this class, so changing it retargets every call.
         */
        const val SERVICE_NAME = "kimi.gateway.order.v1.SubscriptionService"
    }
}
