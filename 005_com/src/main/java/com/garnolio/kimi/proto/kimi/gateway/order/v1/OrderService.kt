/*
 * Sends order gateway calls through KimiNet2. Each method posts its request object as the body to
 * the Kimi host, with common headers, no extra headers or query parameters, and the injected
 * client's timeout, then returns the wrapped typed response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

/**
 * The client supplies only the timeout; host and path never depend on it.
 */
public class OrderService(
  public val client: KimiRpcClient = KimiRpcClient.default,
) {
  public suspend fun getOrder(request: GetOrderRequest): KimiResponse<GetOrderResponse> =
      KimiNet2.rpcCall(
        host = Host.Kimi,
        path = "/apiv2/$SERVICE_NAME/GetOrder",
        httpMethod = HttpMethod.Post,
        useCommonHeader = true,
        headerMap = StringValues.Empty,
        body = request,
        timeout = client.config.timeout,
        queryParams = Parameters.Empty,
      )

  public suspend fun listOrders(request: ListOrdersRequest): KimiResponse<ListOrdersResponse> =
      KimiNet2.rpcCall(
        host = Host.Kimi,
        path = "/apiv2/$SERVICE_NAME/ListOrders",
        httpMethod = HttpMethod.Post,
        useCommonHeader = true,
        headerMap = StringValues.Empty,
        body = request,
        timeout = client.config.timeout,
        queryParams = Parameters.Empty,
      )

  public companion object {
    // Forms the middle path segment, giving "/apiv2/kimi.gateway.order.v1.OrderService/ListOrders"
    // for listOrders.
    public const val SERVICE_NAME: String = "kimi.gateway.order.v1.OrderService"
  }
}
