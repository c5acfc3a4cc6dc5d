/*
 * Sends a request to the given host and path through the shared Ktor client and wraps the outcome
 * in a KimiResponse for sub-comment listings. A 2xx status gives the parsed
 * ListSubCommentsResponse. A 400 or 401 is logged and parsed as an ErrorResponse. Any other
 * status, or any thrown error, becomes code -1 with a fixed message and no data.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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
import io.ktor.util.reflect.typeInfo

suspend fun listSubCommentsRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters
): KimiResponse<ListSubCommentsResponse> {
  return try {
    val kimiKtor = KimiNet2.kimiKtor
    val apiBaseUrl = KimiNet2.apiBaseUrl(host)
    val url = apiBaseUrl + path
    val response = kimiKtor.request {
      url(url)
      method = httpMethod
      url(ListSubCommentsQueryUrl(queryParams))
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // The JSON content type is set only when a body exists, so requests without a body send no
      // content type.
      if (body != null) {
        contentType(ContentType.Application.Json)
        setBody(body)
      }
      // A zero or negative timeout skips the timeout plugin, so no per-request timeout is set.
      if (timeout > 0L) {
        timeout(ListSubCommentsTimeout(timeout))
      }
    }
    if (response.status.isSuccess()) {
      val code = response.status.value
      val message = response.status.description
      // If the body is null, the cast throws; the catch below turns that into the -1 result.
      val data = response.call.bodyNullable(typeInfo<ListSubCommentsResponse>()) as ListSubCommentsResponse
      KimiResponse(code, message, data)
    } else if (response.status.value == 400 || response.status.value == 401) {
      //处理400和401等业务错误
      Log.e("KimiNet2") { ListSubCommentsErrorLog(response).invoke() }
      val errorData = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
      KimiResponse(response.status.value, errorData.message, null, errorData)
    } else {
      KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  } catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
