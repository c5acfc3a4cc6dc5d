/*
 * Sends one HTTP request through the shared KimiNet2 client and turns the outcome into a
 * KimiResponse. A region header is recorded before the status is inspected. A success status
 * yields the decoded GetCitationsByShareResponse. An error status yields the decoded
 * ErrorResponseV2, and anything thrown collapses to code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun GetCitationsByShareRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues?,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<GetCitationsByShareResponse> {
  try {
    // The base URL and path are joined by plain concatenation, so no separator is inserted between
    // them.
    val finalUrl = KimiNet2.apiBaseUrl(host) + path
    val response = KimiNet2.kimiKtor.request(finalUrl) {
      method = httpMethod
      url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // This call sets the JSON content type only when a body is present.
      if (body != null) {
        contentType(ContentType.Application.Json)
        setBody(body)
      }
      // A zero or negative timeout leaves the client's defaults unchanged; for example, 5000 sets
      // all three timeouts to 5000 ms.
      if (timeout > 0) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }
    // The region is stored for every status, error responses included, as long as the header is
    // non-blank.
    val region = response.headers["x-user-region"]
    if (!region.isNullOrBlank()) {
      KimiDataCenter.updateUserRegion(region)
    }
    if (response.status.isSuccess()) {
      val successResponse = response.body<GetCitationsByShareResponse>()
      return KimiResponse(
        code = response.status.value,
        message = response.status.description,
        data = successResponse,
      )
    } else {
      return if (response.status.isSuccess()) {
        KimiResponse(
          code = -1,
          message = "网络连接错误，请稍后重试",
          data = null,
        )
      } else {
        Log.e(
          tag = "KimiNet2",
          msg = { "onResponse: ${response.status.value}" + ", errorBody : $response" },
        )
        // If the error body cannot be decoded as ErrorResponseV2, the exception reaches the catch
        // below, which returns the generic -1 response.
        val errorResponse = response.body<ErrorResponseV2>()
        Log.e(
          tag = "KimiNet2",
          msg = { "onResponse body: $errorResponse" },
        )
        val apiResponse: KimiResponse<GetCitationsByShareResponse> = KimiResponse(
          code = response.status.value,
          message = errorResponse.message,
          data = null,
          errorV2 = errorResponse,
        )
        return apiResponse
      }
    }
  } catch (e: Throwable) {
    // Network, timeout and decoding failures all end here with code -1 and null data.
    e.printStackTrace()
    return KimiResponse(
      code = -1,
      message = "网络连接错误，请稍后重试",
      data = null,
    )
  }
}
