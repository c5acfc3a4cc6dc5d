/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the outcome in a
 * KimiResponse for the list-hot-hashtags-in-search call. The request is built from the host's base
 * URL, the path, query parameters, headers, an optional JSON body and an optional timeout. A
 * non-blank x-user-region response header is passed to KimiDataCenter. A 2xx status yields parsed
 * data, other statuses yield a parsed error body, and any exception yields code -1.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend fun listHotHashtagsInSearchRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<ListHotHashtagsInSearchResponse> {
  try {
    val kimiKtor = KimiNet2.kimiKtor
    // The path is appended to the base URL as given, with no separator added.
    val url = KimiNet2.apiBaseUrl(host) + path
    val resp = kimiKtor.prepareRequest {
      url(url)
      method = httpMethod
      url {
        // Parameters go in as already encoded, so callers must encode them first.
        encodedParameters.appendAll(queryParams)
      }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // Only a non-null body sets the JSON content type, so a null body sends no payload.
      body?.also {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // A positive value, say 5000, sets the request, connect and socket limits to 5000 ms each,
      // while zero or less keeps the client's defaults.
      if (timeout > 0) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }.execute()
    // This runs for every status, including errors, before the status is checked.
    resp.headers["x-user-region"]?.let { userRegion ->
      if (userRegion.isNotBlank()) {
        KimiDataCenter.updateUserRegion(userRegion)
      }
    }
    // For 2xx, code and message are the HTTP status value and description.
    return if (resp.status.isSuccess()) {
      KimiResponse(
        code = resp.status.value,
        message = resp.status.description,
        data = resp.call.body<ListHotHashtagsInSearchResponse>()
      )
    } else if (resp.status.isSuccess()) {
      KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null
      )
    } else {
      Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
      // If this error body cannot be parsed as ErrorResponseV2, the exception goes to the catch
      // below.
      val errorBody = resp.call.body<ErrorResponseV2>()
      Log.e("KimiNet2") { "onResponse body: $errorBody" }
      KimiResponse(
        code = resp.status.value,
        message = errorBody.message,
        data = null,
        errorV2 = errorBody
      )
    }
  } catch (t: Throwable) {
    t.printStackTrace()
    // Every Throwable, including parse failures, ends here as code -1 with a fixed message and no
    // data.
    return KimiResponse(
      code = -1,
      message = "网络连接错误，请稍后重试",
      data = null
    )
  }
}
