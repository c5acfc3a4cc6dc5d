/*
 * Calls two remote suggest endpoints. Each suspend method posts its request object as the body
 * through KimiNet2.rpcCall to the Kimi host and returns the typed KimiResponse. Every call uses
 * the common headers, sends no extra headers or query parameters, and reads its timeout from the
 * injected client's config. The calls hold no state and can be made in any order.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

/**
 * 包名：kimi.gateway.suggest.v1
 */
class SuggestService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {

    companion object {

        /**
         * listPopups builds its path from this constant, but listPrompts writes the same name out
         * in full, so a rename must change both.
         */
        const val SERVICE_NAME = "kimi.gateway.suggest.v1.SuggestService"
    }

    suspend fun listPrompts(request: ListPromptsRequest): KimiResponse<ListPromptsResponse> {
        return KimiNet2.rpcCall<ListPromptsResponse>(
            host = Host.Kimi,
            path = "/apiv2/kimi.gateway.suggest.v1.SuggestService/ListPrompts",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
    }

    /**
     * Joining the parts gives "/apiv2/kimi.gateway.suggest.v1.SuggestService/ListPopups", the same
     * form as the ListPrompts path.
     */
    suspend fun listPopups(request: ListPopupsRequest): KimiResponse<ListPopupsResponse> {
        return KimiNet2.rpcCall<ListPopupsResponse>(
            host = Host.Kimi,
            path = "/apiv2/" + SERVICE_NAME + "/" + "ListPopups",
            httpMethod = HttpMethod.Post,
            useCommonHeader = true,
            headerMap = StringValues.Empty,
            body = request,
            timeout = client.config.timeout,
            queryParams = Parameters.Empty,
        )
    }
}
