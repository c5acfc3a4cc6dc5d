/*
 * Builds and runs one hashtag-search HTTP request on the shared Ktor client, taking the base URL,
 * headers and client from the shared network object. It then wraps the outcome in a KimiResponse.
 * A success status yields the decoded SearchHashtagsResponse. Any other status logs the failure
 * and returns the status code, the decoded ErrorResponseV2 and null data. Anything thrown along
 * the way becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * A timeout of zero or less keeps the client's default timeouts.
 */
internal suspend fun searchHashtagsRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<SearchHashtagsResponse> {
  return try {
    val ktor = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host) + path
    val statement = ktor.prepareRequest {
      url(url)
      method = httpMethod
      // These values go into encodedParameters, so callers must pass them already percent-encoded.
      url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // A null body sends neither a body nor a JSON content type. OutgoingContent is sent as is,
      // and any other object goes through the client's serializer typed as Any.
      if (body != null) {
        contentType(ContentType.Application.Json)
        if (body is OutgoingContent) {
          setBody(body)
        } else {
          setBody(body, typeInfo<Any>())
        }
      }
      // For example, 0 skips this block, while 5000 caps the request, connect and socket phases at
      // 5000 ms each.
      if (timeout > 0) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }
    val httpResponse = statement.execute()

    // The server may report a changed user region on any response.
    val newRegion = httpResponse.headers["x-user-region"]
    // The region is updated before the status check, so even error responses can change it.
    if (newRegion != null && newRegion.isNotBlank()) {
      KimiDataCenter.updateUserRegion(newRegion)
    }

    if (httpResponse.status.isSuccess()) {
      KimiResponse(
        httpResponse.status.value,
        httpResponse.status.description,
        httpResponse.call.bodyNullable(typeInfo<SearchHashtagsResponse>()) as SearchHashtagsResponse
      )
    } else {
      if (httpResponse.status.isSuccess()) {
        KimiResponse(
          -1,
          "网络连接错误，请稍后重试",
          null
        )
      } else {
        Log.e("KimiNet2") {
          "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse"
        }
        // An error body that does not decode as ErrorResponseV2 throws here, which lands in the
        // catch and gives code -1.
        val errorBody =
          httpResponse.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
        Log.e("KimiNet2") {
          "onResponse body: $errorBody"
        }
        KimiResponse(code = httpResponse.status.value, message = errorBody.message, data = null, errorV2 = errorBody)
      }
    }
  } catch (t: Throwable) {
    // Catching Throwable also turns coroutine cancellation into a -1 response instead of
    // rethrowing it.
    t.printStackTrace()

    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
