/*
 * Exposes the moment feed service's RPC methods as suspend functions. Each one passes its request
 * to the shared client under a path made of the service name, a slash and the method name. Results
 * come back wrapped in KimiResponse.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * If no client is passed, the instance uses KimiRpcClient.default.
 */
class FeedService(client: KimiRpcClient = KimiRpcClient.default) {
    val client: KimiRpcClient = client

    /**
     * For example, this call goes to "moment.v1.FeedService/ListFeeds". No type arguments are
     * given, so the response type comes from the declared return type.
     */
    suspend fun listFeeds(input: ListFeedsRequest): KimiResponse<ListFeedsResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/ListFeeds",
            request = input,
        )

    suspend fun getFeed(input: GetFeedRequest): KimiResponse<GetFeedResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/GetFeed",
            request = input,
        )

    suspend fun listFollowUnread(input: ListFollowUnreadRequest): KimiResponse<ListFollowUnreadResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/ListFollowUnread",
            request = input,
        )

    suspend fun markReadForFollow(input: MarkReadForFollowRequest): KimiResponse<MarkReadForFollowResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/MarkReadForFollow",
            request = input,
        )

    suspend fun listWebFeeds(input: ListWebFeedsRequest): KimiResponse<ListWebFeedsResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/ListWebFeeds",
            request = input,
        )

    suspend fun getFeaturedWebFeeds(input: GetFeaturedWebFeedsRequest): KimiResponse<GetFeaturedWebFeedsResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/GetFeaturedWebFeeds",
            request = input,
        )

    suspend fun listFeedsByArtifactShare(input: ListFeedsByArtifactShareRequest): KimiResponse<ListFeedsByArtifactShareResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/ListFeedsByArtifactShare",
            request = input,
        )

    companion object {
        // All seven method paths start with this value, so changing it changes where every call
        // goes.
        const val SERVICE_NAME = "moment.v1.FeedService"
    }
}
