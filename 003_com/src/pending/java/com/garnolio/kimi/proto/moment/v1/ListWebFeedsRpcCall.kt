/*
 * Sends one HTTP request to a host's base URL plus a path through the shared Ktor client and turns
 * every outcome into a KimiResponse instead of throwing. Headers come from KimiNet2, optionally
 * merged with common headers. A 2xx status decodes the body as ListWebFeedsResponse. A 400 or 401
 * decodes an ErrorResponse and keeps its message. Any other status, and any thrown error, yields
 * code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.request
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

class ListWebFeedsRpcCall constructor(
  private val host: Host,
  private val path: String,
  private val httpMethod: HttpMethod,
  private val useCommonHeader: Boolean,
  private val headerMap: StringValues?,
  private val body: Any?,
  private val timeout: Long,
  private val queryParams: Parameters,
) {
  suspend operator fun invoke(): KimiResponse<ListWebFeedsResponse> {
    try {
      val httpClient = KimiNet2.kimiKtor
      val baseUrl = KimiNet2.apiBaseUrl(host)
      val fullPath = baseUrl + path
      val response = httpClient.request(fullPath) {
        method = httpMethod
        // Parameters are appended as already encoded, so callers must pass percent-encoded names
        // and values.
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // The JSON content type is set only when a body is given; a null body sends neither a body
        // nor a content type.
        body?.also {
          contentType(ContentType.Application.Json)
          when (it) {
            is OutgoingContent -> setBody(it)
            else -> setBody(it)
          }
        }
        // A timeout of zero or below keeps the client's defaults; a positive value such as 5000
        // sets all three limits to 5000 ms.
        if (timeout > 0) {
          timeout {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
          }
        }
      }
      return if (response.status.isSuccess()) {
        KimiResponse(response.status.value, response.status.description, response.body())
      } else if (response.status.value != 400 && response.status.value != 401) {
        KimiResponse(
          -1,
          "网络连接错误，请稍后重试",
          null,
        )
      } else {
        Log.e("KimiNet2") {
          "onResponse: ${response.status.value}, errorBody : $response"
        }
        // If the error body does not decode as ErrorResponse, the exception reaches the catch
        // below and the result becomes -1.
        val errorBody = response.body<ErrorResponse>()
        KimiResponse(response.status.value, errorBody.message, null, errorBody)
      }
    } catch (ex: Throwable) {
      // Catching Throwable means network failures, decode failures and coroutine cancellation all
      // end here and return the -1 response.
      ex.printStackTrace()
      return KimiResponse(
        -1,
        "网络连接错误，请稍后重试",
        null,
      )
    }
  }
}
