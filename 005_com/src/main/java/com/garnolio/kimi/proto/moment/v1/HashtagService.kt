package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Client for the moment.v1.HashtagService RPCs (topics shown on the publish page, the topic list
 * and the topic feed). Each method posts its request to "moment.v1.HashtagService/<Method>".
 */
public class HashtagService(public val client: KimiRpcClient = KimiRpcClient.Default) {

    /**
     * Every method sends its request through the same client, and the method path is SERVICE_NAME
     * plus "/" plus the RPC name.
     */
    public suspend fun listHashtags(request: ListHashtagsRequest): KimiResponse<ListHashtagsResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/ListHashtags",
            request = request,
        )

    public suspend fun getHashtag(request: GetHashtagRequest): KimiResponse<GetHashtagResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/GetHashtag",
            request = request,
        )

    public suspend fun recommendHashtags(request: RecommendHashtagsRequest): KimiResponse<RecommendHashtagsResponse> =
        client.rpcCall(
            method = "$SERVICE_NAME/RecommendHashtags",
            request = request,
        )

    public companion object {
        // The prefix of every method path, e.g. "moment.v1.HashtagService/GetHashtag"; changing it
        // changes the route of all three calls.
        public const val SERVICE_NAME: String = "moment.v1.HashtagService"
    }
}
