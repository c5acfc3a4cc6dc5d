/*
 * Sends one artifact-version listing request through the shared Ktor client and turns every
 * outcome into a KimiResponse, so callers never see an exception. The URL is the host's base URL
 * plus the path, with query parameters, headers and an optional JSON body added. The reply is then
 * sorted by status into success, client error or generic failure.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listArtifactVersionsRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<ListArtifactVersionsResponse> {
  return try {
    val response = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
      method = httpMethod
      url {
        // Values are appended as already encoded, so callers must pass encoded query values.
        encodedParameters.appendAll(queryParams)
      }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      if (body != null) {
        contentType(ContentType.Application.Json)
        // OutgoingContent is sent as is, while other objects go through the client's serializer as
        // JSON.
        if (body is OutgoingContent) {
          setBody(body)
        } else {
          setBody<Any>(body)
        }
      }
      // A zero or negative timeout keeps the client's defaults, while 5000 sets 5000 ms for
      // request, connect and socket.
      if (timeout > 0L) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }.execute()
    when {
      response.status.isSuccess() -> {
        val responseStatusCode = response.status.value
        val responseDesc = response.status.description
        val responseData: ListArtifactVersionsResponse = response.body<ListArtifactVersionsResponse>()
        KimiResponse(responseStatusCode, responseDesc, responseData)
      }

      // Only 400 and 401 are parsed as ErrorResponse, so statuses such as 403 or 500 fall to the
      // generic -1 result.
      response.status.value == 400 || response.status.value == 401 -> {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        val errorResponse: ErrorResponse = response.body<ErrorResponse>()
        KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
      }

      else -> {
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
      }
    }
  } catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
