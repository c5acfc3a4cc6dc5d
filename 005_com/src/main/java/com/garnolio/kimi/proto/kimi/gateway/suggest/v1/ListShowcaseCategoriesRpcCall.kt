/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse of
 * ListShowcaseCategoriesResponse. The URL is the host's base URL plus path, with query parameters
 * appended, and the headers come from KimiNet2.addHeader. A success status deserializes the body
 * into the response type, while any other status deserializes an ErrorResponseV2 and logs it. Any
 * thrown exception falls through to status -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend inline fun listShowcaseCategoriesRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues?,
  body: Any?,
  timeout: Long,
  queryParams: Parameters
): KimiResponse<ListShowcaseCategoriesResponse> {
  try {
    val resp: HttpResponse = KimiNet2.kimiKtor.request {
      url(KimiNet2.apiBaseUrl(host) + path)
      method = httpMethod
      // encodedParameters appends the values as given, without escaping them again, so callers
      // must pass values that are already URL-encoded.
      url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // A null body sends neither a body nor a JSON content type.
      body?.let {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // A zero or negative timeout keeps the client's defaults; 5000 caps the request, connect and
      // socket phases at 5000 ms each.
      if (timeout > 0L){
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }
    // The region is updated before the status is checked, so error responses update it too; a
    // blank header is ignored.
    resp.headers["x-user-region"]?.let { if (it.isNotBlank()) KimiDataCenter.updateUserRegion(it) }
    if (resp.status.isSuccess()) {
      return KimiResponse(resp.status.value, resp.status.description, resp.body())
    }
    if (!resp.status.isSuccess()) {
      Log.e("KimiNet2", msg = { "onResponse: ${resp.status.value}, errorBody : $resp" })
      // If the error body can't be parsed, the exception goes to the catch and the call returns
      // -1.
      val error = resp.body<ErrorResponseV2>()
      Log.e("KimiNet2", msg = { "onResponse body: $error" })
      return KimiResponse(resp.status.value, error.message, null, errorV2 = error)
    }
  } catch (e: Throwable) {
    e.printStackTrace()
  }
  // Reached only when the request or the body parsing threw.
  return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
