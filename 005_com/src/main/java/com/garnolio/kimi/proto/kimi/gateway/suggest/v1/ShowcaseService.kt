/*
 * Exposes the suggest gateway's showcase RPCs as suspend functions, each posting its request
 * object to a fixed path on the Kimi host through KimiNet2.rpcCall. Every method follows the same
 * pattern: empty headers, empty query parameters, and a timeout read from the injected client's
 * config at call time. The KimiResponse from rpcCall is returned unchanged, so callers handle
 * success and failure through that wrapper. The methods share no state beyond the client and can
 * be called in any order.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.internal.StabilityInferred

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

/**
 * The client is used only for its configured timeout, and KimiRpcClient.default is used when none
 * is passed.
 */
@StabilityInferred(parameters = 1)
public class ShowcaseService(
    public val client: KimiRpcClient = KimiRpcClient.default,
) {
    /**
     * 「推荐」Showcase 列表
     */
    public suspend fun listShowcases(request: ListShowcasesRequest): KimiResponse<ListShowcasesResponse> {
        // The path is /apiv2/, then SERVICE_NAME, then the RPC name. The literal is written out
        // rather than built from SERVICE_NAME, so renaming the constant does not change any
        // request.
        val response = KimiNet2.rpcCall<ListShowcasesResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.ShowcaseService/ListShowcases",
            httpMethod = HttpMethod.Post,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
        return response
    }

    /**
     * 「推荐」默认 Showcase
     */
    public suspend fun listDefaultShowcases(request: ListDefaultShowcasesRequest): KimiResponse<ListDefaultShowcasesResponse> {
        // This call has the same shape as listShowcases; only the path and the type parameter
        // differ, and the type parameter fixes the KimiResponse payload type.
        val response = KimiNet2.rpcCall<ListDefaultShowcasesResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.ShowcaseService/ListDefaultShowcases",
            httpMethod = HttpMethod.Post,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
        return response
    }

    /**
     * Showcase 投票
     */
    public suspend fun voteShowcase(request: VoteShowcaseRequest): KimiResponse<VoteShowcaseResponse> {
        // Voting also goes out as a POST with the request in the body, with nothing in the headers
        // or query string.
        val response = KimiNet2.rpcCall<VoteShowcaseResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.ShowcaseService/VoteShowcase",
            httpMethod = HttpMethod.Post,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
        return response
    }

    /**
     * 获取 Showcase 分类
     */
    public suspend fun listShowcaseCategories(request: ListShowcaseCategoriesRequest): KimiResponse<ListShowcaseCategoriesResponse> {
        val response = KimiNet2.rpcCall<ListShowcaseCategoriesResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.ShowcaseService/ListShowcaseCategories",
            httpMethod = HttpMethod.Post,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
        return response
    }

    /**
     * 「推荐」移动端首页 Showcase
     */
    public suspend fun listMobileHomepageShowcases(request: ListMobileHomepageShowcasesRequest): KimiResponse<ListMobileHomepageShowcasesResponse> {
        val response = KimiNet2.rpcCall<ListMobileHomepageShowcasesResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.ShowcaseService/ListMobileHomepageShowcases",
            httpMethod = HttpMethod.Post,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
        return response
    }

    public companion object {
        /**
         * This is the fully qualified name that appears between /apiv2/ and the method name in
         * every path above.
         */
        public const val SERVICE_NAME: String = "kimi.gateway.suggest.v1.ShowcaseService"
    }
}
