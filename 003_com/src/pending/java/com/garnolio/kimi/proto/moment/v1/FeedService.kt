/*
 * Wraps a KimiRpcClient so that each suspend method sends its request to one moment.v1.FeedService
 * route and returns rpcCall's typed KimiResponse. No state is shared beyond the client.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Without an argument, the client comes from KimiRpcClient.getDefault(), evaluated at each
 * construction.
 */
@StabilityInferred(parameters = 1)
class FeedService(
    val client: KimiRpcClient = KimiRpcClient.getDefault()
) {
    /**
     * The route is SERVICE_NAME, a slash, then the method name, here ListFeeds.
     */
    suspend fun listFeeds(request: ListFeedsRequest): KimiResponse<ListFeedsResponse> =
        client.rpcCall(
            "moment.v1.FeedService/ListFeeds", request
        )
    suspend fun getFeed(request: GetFeedRequest): KimiResponse<GetFeedResponse> =
        client.rpcCall(
            "moment.v1.FeedService/GetFeed", request
        )
    suspend fun listFollowUnread(request: ListFollowUnreadRequest): KimiResponse<ListFollowUnreadResponse> =
        client.rpcCall(
            "moment.v1.FeedService/ListFollowUnread", request
        )
    suspend fun markReadForFollow(request: MarkReadForFollowRequest): KimiResponse<MarkReadForFollowResponse> =
        client.rpcCall(
            "moment.v1.FeedService/MarkReadForFollow", request
        )
    suspend fun listWebFeeds(request: ListWebFeedsRequest): KimiResponse<ListWebFeedsResponse> =
        client.rpcCall(
            "moment.v1.FeedService/ListWebFeeds", request
        )

    companion object {
        // Every route string repeats this prefix literally, so changing it here leaves the routes
        // unchanged.
        const val SERVICE_NAME: String = "moment.v1.FeedService"
    }
}
