/*
 * Wraps four endpoints of the moment.v1 follow service as suspend functions. Each one posts its
 * request object to a fixed path on Host.Kimi through KimiNet2.rpcCall and returns a KimiResponse
 * typed to that endpoint's response. The class keeps no state besides the client, whose config
 * supplies the timeout read on every call. The calls are independent of each other and need no
 * particular order.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

/**
 * moment.v1.FollowService
 */
@StabilityInferred(parameters = 1)
class FollowService(val client: KimiRpcClient = KimiRpcClient.default) {

    /**
     * Sends the request as the POST body with the common headers, no extra headers and no query
     * parameters. The timeout comes from client.config on each call.
     */
    suspend fun modifyFollow(request: ModifyFollowRequest): KimiResponse<ModifyFollowResponse> =
        KimiNet2.rpcCall<ModifyFollowResponse>(
            host = Host.Kimi,
            path = "/apiv2/moment.v1.FollowService/ModifyFollow",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty
        )

    /**
     * Follows the same call shape as modifyFollow and differs only in the path and the response
     * type it decodes.
     */
    suspend fun modifyBlock(request: ModifyBlockRequest): KimiResponse<ModifyBlockResponse> =
        KimiNet2.rpcCall<ModifyBlockResponse>(
            host = Host.Kimi,
            path = "/apiv2/moment.v1.FollowService/ModifyBlock",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty
        )

    /**
     * Even though it only lists, this call uses POST and carries the request in the body rather
     * than in query parameters.
     */
    suspend fun listBlockings(request: ListBlockingsRequest): KimiResponse<ListBlockingsResponse> =
        KimiNet2.rpcCall<ListBlockingsResponse>(
            host = Host.Kimi,
            path = "/apiv2/moment.v1.FollowService/ListBlockings",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty
        )

    /**
     * Follows the same pattern as the others, with the last path segment naming the method.
     */
    suspend fun listFollows(request: ListFollowsRequest): KimiResponse<ListFollowsResponse> =
        KimiNet2.rpcCall<ListFollowsResponse>(
            host = Host.Kimi,
            path = "/apiv2/moment.v1.FollowService/ListFollows",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty
        )

    companion object {
        // Matches the segment between /apiv2/ and the method name in each path above, but the
        // paths spell it out literally rather than building from this constant.
        const val SERVICE_NAME: String = "moment.v1.FollowService"
    }
}
