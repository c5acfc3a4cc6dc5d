/*
 * Sends the ListPromotionalAssets gateway RPC over HTTP and hands back a KimiResponse. The public
 * method only names the route and host. The private inline call builds a Ktor request with a JSON
 * body, common headers and optional timeouts, runs it on Dispatchers.Default, and wraps the
 * outcome. Any non-blank x-user-region response header is passed to KimiDataCenter. HTTP error
 * statuses and thrown exceptions come back as KimiResponse values instead of escaping to the
 * caller.
 */
package com.garnolio.kimi.proto.kimi.gateway.promotionalasset.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PromotionalAssetService(
  public val client: KimiRpcClient = KimiRpcClient.Default,
) {
  /**
   * Posts the request to the Kimi host. The reified types let call decode the body as
   * ListPromotionalAssetsResponse.
   */
  public suspend fun listPromotionalAssets(request: ListPromotionalAssetsRequest): KimiResponse<ListPromotionalAssetsResponse> = call(
    method = HttpMethod.Post,
    requestContext = request,
    path = "kimi.gateway.promotionalasset.v1.PromotionalAssetService/ListPromotionalAssets",
    host = Host.Kimi
  )

  // Performs the RPC as a JSON request against the "apiv2" gateway on the default dispatcher.
  private suspend inline fun <reified T : Any, reified I : Any> call(
    method: HttpMethod,
    requestContext: T,
    path: String,
    host: Host,
  ): KimiResponse<I> {
    // For example, this path becomes
    // "/apiv2/kimi.gateway.promotionalasset.v1.PromotionalAssetService/ListPromotionalAssets",
    // which is then appended to the host's base URL.
    val fullPath = "/" + "apiv2" + "/" + path
    val body: Any? = requestContext
    // If this is zero or negative, the timeout block below is skipped and the HTTP client's own
    // limits apply.
    val timeoutMillis = client.config.timeout
    val useCommonHeader = true
    val headerMap = StringValues.Empty
    val queryParams = Parameters.Empty
    return withContext(Dispatchers.Default) {
      try {
        val kimiKtor = KimiNet2.kimiKtor
        val builder = HttpRequestBuilder()
        builder.url(KimiNet2.apiBaseUrl(host) + fullPath)
        builder.method = method
        builder.url { encodedParameters.appendAll(queryParams) }
        // With useCommonHeader set to true and an empty header map, only the headers that
        // KimiNet2.addHeader supplies are sent.
        builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (body != null) {
          builder.contentType(ContentType.Application.Json)
          builder.setBody<Any>(body)
        }
        if (timeoutMillis > 0L) {
          builder.timeout {
            requestTimeoutMillis = timeoutMillis
            connectTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
          }
        }
        val response = HttpStatement(builder, kimiKtor).execute()

        // The region is read before the status check, so it is updated on error responses as well
        // as on successes.
        val region = response.headers["x-user-region"]
        if (region != null && region.isNotBlank()) {
          KimiDataCenter.updateUserRegion(region)
        }

        when {
          response.status.isSuccess() -> {
            val code = response.status.value
            val message = response.status.description
            val data = response.call.bodyNullable(typeInfo<I>()) as I
            KimiResponse(code, message, data)
          }
          !response.status.isSuccess() -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // On a non-2xx status, the body is decoded as ErrorResponseV2. Its message becomes the
            // response message, and the error itself is attached as errorV2 with null data.
            val error = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
            Log.e("KimiNet2") { "onResponse body: $error" }
            KimiResponse<I>(response.status.value, error.message, null, errorV2 = error)
          }
          else -> KimiResponse<I>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        // Transport, timeout and decoding failures all end here with code -1 and a fixed message.
        KimiResponse<I>(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  public companion object {
    /**
     * This matches the service prefix in the RPC path above.
     */
    public const val SERVICE_NAME: String = "kimi.gateway.promotionalasset.v1.PromotionalAssetService"
  }
}
