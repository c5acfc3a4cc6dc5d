/*
 * Sends one HTTP request through the shared Ktor client for a chat created from an artifact share,
 * and wraps the outcome in a KimiResponse. The URL is the host's API base URL plus path. A
 * non-blank x-user-region header is stored in KimiDataCenter before the status is checked. Success
 * decodes CreateChatFromArtifactShareResponse and failure decodes ErrorResponseV2.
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
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend fun KimiNet2.createChatFromArtifactShareRpc(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean = true,
  headerMap: StringValues = StringValues.Empty,
  body: Any? = null,
  timeout: Long = -1,
  queryParams: Parameters = Parameters.Empty,
): KimiResponse<CreateChatFromArtifactShareResponse> = try {
  val client = kimiKtor

  val response = client.request(KimiNet2.apiBaseUrl(host) + path) {
    method = httpMethod
    url {
      // Query values are appended as already encoded, so callers must pass encoded parameters.
      encodedParameters.appendAll(queryParams)
    }
    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    if (body != null) {
      contentType(ContentType.Application.Json)
      setBody(body)
    }
    // Zero or the default -1 keeps the client's own timeouts. A positive value, such as 5000, sets
    // request, connect and socket timeouts to 5000 ms each.
    if (timeout > 0) {
      timeout {
        requestTimeoutMillis = timeout
        connectTimeoutMillis = timeout
        socketTimeoutMillis = timeout
      }
    }
  }

  /**
   * 获取返回Region (需要在请求返回后调用。)
   */
  val userRegion: String? = response.headers["x-user-region"]
  if (!userRegion.isNullOrBlank()) {
    KimiDataCenter.updateUserRegion(userRegion)
  }

  if (response.status.isSuccess()) {
    KimiResponse(
      response.status.value,
      response.status.description,
      response.body<CreateChatFromArtifactShareResponse>(),
    )
  } else if (!response.status.isSuccess()) {
    Log.e(TAG) { "onResponse: ${response.status.value}, errorBody : $response" }
    // If this decoding throws, the catch below returns code -1 instead of the HTTP status.
    val errorBody: ErrorResponseV2 = response.body<ErrorResponseV2>()
    Log.e(TAG) { "onResponse body: $errorBody" }
    KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
  } else {
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
} catch (e: Throwable) {
  // Any thrown error, including network or decoding failures, is reported as code -1 with the
  // fixed retry message.
  e.printStackTrace()
  KimiResponse(-1, "网络连接错误，请稍后重试", null)
}

private const val TAG: String = "KimiNet2"
