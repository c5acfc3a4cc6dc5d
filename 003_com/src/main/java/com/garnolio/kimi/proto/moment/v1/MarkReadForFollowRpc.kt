/*
 * Sends one request through the shared KimiNet2 Ktor client and folds the outcome into a
 * KimiResponse. A 2xx status decodes MarkReadForFollowResponse along with the status code and
 * description. A 400 or 401 decodes ErrorResponse and keeps its message. Any other status, or any
 * thrown error, yields code -1, a fixed message and no data.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun markReadForFollowRpc(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues?,
  body: Any?,
  timeout: Long,
  queryParams: Parameters?
): KimiResponse<MarkReadForFollowResponse> = try {
  val response = KimiNet2.kimiKtor
    .request {
      url(KimiNet2.apiBaseUrl(host) + path)
      method = httpMethod
      // Query parameters are appended to the URL already set from the base URL and path; null adds
      // none.
      url { queryParams?.let { parameters.appendAll(it) } }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      if (body != null) {
        contentType(ContentType.Application.Json)
        setBody(body)
      }
      // A zero or negative timeout skips the per-request setting.
      if (timeout > 0) timeout {
        requestTimeoutMillis = timeout
      }
    }
  if (response.status.isSuccess()) {
    val code = response.status.value
    val message = response.status.description
    KimiResponse(code, message, response.body<MarkReadForFollowResponse>())
  } else if (response.status.value == 400 || response.status.value == 401) {
    // 400/401 carry an error body from the server
    Log.e("KimiNet2") { "rpcCall failed: ${response.status}" }
    // If this error body fails to decode, the catch below returns the -1 response instead.
    val error = response.body<ErrorResponse>()
    KimiResponse(response.status.value, error.message, null, error)
  } else {
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
} catch (e: Throwable) {
  e.printStackTrace()
  KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
