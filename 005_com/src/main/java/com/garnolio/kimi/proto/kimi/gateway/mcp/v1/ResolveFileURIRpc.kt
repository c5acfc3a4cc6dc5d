/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse.
 * The request combines the base URL for the host with the path, encoded query parameters, headers
 * from KimiNet2.addHeader, an optional JSON body and an optional uniform timeout. Any response may
 * update the stored user region from a header before its status is checked. A success status
 * yields the decoded ResolveFileURIResponse; any other status yields the decoded ErrorResponseV2
 * and its message; a thrown error yields code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

public suspend fun resolveFileURIRpc(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<ResolveFileURIResponse> {
  try {
    val builder = HttpRequestBuilder()
    builder.url(KimiNet2.apiBaseUrl(host) + path)
    builder.apply {
      method = httpMethod
      url {
        // Values are appended as already encoded, so callers must pass query parameters that are
        // encoded.
        this.encodedParameters.appendAll(queryParams)
      }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      if (body != null) {
        contentType(ContentType.Application.Json)
        // OutgoingContent is sent as it is; any other object is handed to the client for
        // conversion.
        if (body is OutgoingContent) {
          setBody(body)
        } else {
          setBody<Any>(body)
        }
      }

      // Zero or a negative value keeps the client's defaults; for example, 5000 sets all three
      // limits to 5 seconds.
      if (timeout > 0L) {
        timeout {
          val timeInMillis = timeout
          this.requestTimeoutMillis = timeInMillis
          this.connectTimeoutMillis = timeInMillis
          this.socketTimeoutMillis = timeInMillis
        }
      }
    }
    val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()

    // The server may report the user's region on any response
    val region = response.headers["x-user-region"]
    // An absent or blank header leaves the stored region unchanged.
    if (region != null && region.isNotBlank()) {
      KimiDataCenter.updateUserRegion(region)
    }

    if (response.status.isSuccess()) {
      val code = response.status.value
      val description = response.status.description
      // A null body makes this cast throw, and the catch turns that into code -1.
      val data = response.call.bodyNullable(typeInfo<ResolveFileURIResponse>()) as ResolveFileURIResponse
      return KimiResponse(code, description, data)
    }
    if (!response.status.isSuccess()) {
      Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
      val errorBody = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
      Log.e("KimiNet2") { "onResponse body: $errorBody" }
      return KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
    }
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  } catch (throwable: Throwable) {
    throwable.printStackTrace()
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
