/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and wraps the outcome in a
 * KimiResponse. The request combines the base URL, path, query parameters, headers, an optional
 * JSON body and an optional timeout. After it runs, a non-blank region header is stored, a success
 * body is decoded as GetChatShareMessageResponse and a failure body as ErrorResponseV2. Any
 * throwable, whether from the network or from decoding, becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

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

suspend fun getChatShareMessageRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<GetChatShareMessageResponse> {
  return try {
    KimiNet2.kimiKtor.prepareRequest {
      url(KimiNet2.apiBaseUrl(host) + path)
      method = httpMethod
      // Values are appended as already encoded, so callers must pass them encoded.
      url { encodedParameters.appendAll(queryParams) }

      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      body?.let {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // A timeout of zero or less leaves the client's default timeouts in place.
      if (timeout > 0) {
        timeout {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
      }
    }.execute().let {
      // The region header is read before the status check, so it is stored even when the response
      // fails.
      val userRegion = it.headers["x-user-region"]
      if (!userRegion.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(userRegion)
      }
      if (it.status.isSuccess()) {
        return KimiResponse(
          code = it.status.value,
          message = it.status.description,
          data = it.body<GetChatShareMessageResponse>()
        )
      } else if (!it.status.isSuccess()) {
        Log.e("KimiNet2") { "onResponse: ${it.status.value}, errorBody : $it" }
        // A failure body that cannot be parsed as ErrorResponseV2 throws here and is handled by
        // the catch below.
        val error = it.body<ErrorResponseV2>()
        Log.e("KimiNet2") { "onResponse body: $error" }
        return KimiResponse(code = it.status.value, message = error.message, data = null, errorV2 = error)
      } else {
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
      }
    }
  } catch (ex: Throwable) {
    ex.printStackTrace()
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试")
  }
}
