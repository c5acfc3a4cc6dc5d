/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the outcome in a
 * KimiResponse<Unit>. The URL is the host's API base plus the path, with query parameters appended
 * already encoded, headers taken from KimiNet2.addHeader, and a JSON body only when one is given.
 * A 2xx status yields its code and description, while 400 and 401 are logged and decoded into an
 * ErrorResponse. Any other status, or any thrown error, yields code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

public suspend fun deactivateArtifactShareRpcCall(host: Host, path: String, httpMethod: HttpMethod,
    useCommonHeader: Boolean, headerMap: StringValues?, body: Any?, timeout: Long, queryParams: Parameters):
    KimiResponse<Unit> {
  try {
    val client: HttpClient = KimiNet2.kimiKtor
    val baseUrl: String = KimiNet2.apiBaseUrl(host)
    val url: String = baseUrl + path
    val response: HttpResponse = client.request(url) {
      this.method = httpMethod
      // Parameters go into encodedParameters unchanged, so their values must already be
      // percent-encoded.
      this.url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // The JSON content type is set only with a body, so a bodiless request carries no
      // content-type header.
      body?.let {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // Zero or negative keeps the client's default timeouts; 5000 caps request, connect and
      // socket time at 5000 ms each.
      if (timeout > 0L) {
        this.timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }
    if (response.status.isSuccess()) {
      // A null Unit body becomes a NullPointerException, which the catch below turns into code -1.
      return KimiResponse(
          code = response.status.value,
          message = response.status.description,
          data = response.call.bodyNullable(typeInfo<Unit>()) as? Unit ?:
              throw NullPointerException(
              "null cannot be cast to non-null type kotlin.Unit"))
    }
    if (response.status.value == 400 || response.status.value == 401) {
      Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
      // If the error body cannot be decoded, the catch block returns -1 instead.
      val errorResponse: ErrorResponse = response.call.bodyNullable(typeInfo<ErrorResponse>()) as?
          ErrorResponse ?: throw NullPointerException(
          "null cannot be cast to non-null type com.garnolio.kimichat.common.network.ErrorResponse")
      return KimiResponse(
          code = response.status.value,
          message = errorResponse.message,
          data = null,
          errorResponse = errorResponse)
    }
    // Other failures, such as 404 or 500, are reported without reading their body.
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
  }
  catch (error: Throwable) {
    error.printStackTrace()
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
  }
}
