/*
 * Sends one HTTP request for a notification list through the shared KimiNet2 Ktor client and wraps
 * the outcome in a KimiResponse. The constructor fixes the host, path, method, headers, optional
 * JSON body, timeout and query. invoke builds the request with ListRemindersQuery and
 * ListRemindersTimeout, records any region header, then maps the status to a result. A success
 * status carries the decoded ListNotificationResponse, a failing status carries the decoded
 * ErrorResponseV2 and its message, and any thrown error gives code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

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

import kotlinx.coroutines.CoroutineScope

class ListNotificationRpcCall(
  private val host: Host,
  private val path: String,
  private val httpMethod: HttpMethod,
  private val useCommonHeader: Boolean,
  private val headerMap: StringValues,
  private val body: Any?,
  private val timeout: Long,
  private val queryParams: Parameters
) {
  suspend operator fun invoke(scope: CoroutineScope): KimiResponse<ListNotificationResponse> {
    return try {
      val client = KimiNet2.kimiKtor
      // Taken outside the builder block, where `body` would mean the request's own body
      val requestBody = body
      // The address is the host's base URL joined to path by plain string concatenation, with no
      // separator added; query parameters are appended afterwards in the url block.
      val httpResponse = client.request(KimiNet2.apiBaseUrl(host) + path) {
        method = httpMethod
        url(ListRemindersQuery(queryParams))
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // A JSON content type and body are set only when a body was given; a null body sends none.
        if (requestBody != null) {
          contentType(ContentType.Application.Json)
          setBody(requestBody)
        }
        // A timeout of zero or less gives the request no timeout settings of its own.
        if (timeout > 0) {
          timeout(ListRemindersTimeout(timeout))
        }
      }
      // The region header is read before the status check, so error responses update it too; a
      // missing or blank value is ignored.
      val region = httpResponse.headers["x-user-region"]
      if (!region.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(region)
      }
      // 2xx statuses decode the body into ListNotificationResponse; for example, a 200 status
      // gives code 200 with its description as the message.
      if (httpResponse.status.isSuccess()) {
        KimiResponse(
          code = httpResponse.status.value,
          message = httpResponse.status.description,
          data = httpResponse.body<ListNotificationResponse>()
        )
      } else if (httpResponse.status.isSuccess()) {
        KimiResponse(
          code = -1,
          message = "网络连接错误，请稍后重试",
          data = null
        )
      } else {
        Log.e("KimiNet2") { ListRemindersStatusLog(httpResponse)() }
        // A failing status expects an ErrorResponseV2 body; if it cannot be decoded, the exception
        // reaches the catch below and the result becomes code -1.
        val errorResponse = httpResponse.body<ErrorResponseV2>()
        Log.e("KimiNet2") { ListRemindersErrorBodyLog(errorResponse)() }
        KimiResponse(
          code = httpResponse.status.value,
          message = errorResponse.message,
          data = null,
          errorV2 = errorResponse
        )
      }
    } catch (e: Throwable) {
      e.printStackTrace()
      // Any throwable, from connecting through decoding, ends here as code -1 with no data.
      KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
      )
    }
  }
}
