/*
 * Sends one HTTP request to the host's API base URL plus the given path and turns the outcome into
 * a KimiResponse carrying a ShareArtifactResponse. The request is built with the method, query
 * parameters, headers, an optional JSON body and optional timeouts, then executed. The status code
 * then picks the result. A success status decodes the body as data, and 400 or 401 decodes an
 * ErrorResponse whose message becomes the status text. Any other status, or anything thrown,
 * yields code -1 with a fixed message and null data.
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

@Suppress("LongParameterList")
public suspend fun shareArtifactRpcCall(host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters): KimiResponse<ShareArtifactResponse> {
  try {
    val response = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) +
        path) {
      this.method = httpMethod
      // The parameters go in as already-encoded values, so they are not escaped again here.
      url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // A null body sends no payload and sets no Content-Type.
      body?.let {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // A value of zero or less keeps the client's defaults, while 5000 sets all three limits to
      // 5000 ms.
      if (timeout > 0) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }.execute()
    // This catches failures in decoding the body, such as JSON that does not match the expected
    // type.
    try {
      if (response.status.isSuccess()) {
        val data: ShareArtifactResponse = response.call.body()
        return KimiResponse(response.status.value, response.status.description, data)
      } else if (response.status.value == 401 || response.status.value == 400) {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
        val errorResponse: ErrorResponse = response.call.body()
        return KimiResponse(response.status.value, errorResponse.message, null,
            errorResponse)
      } else {
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
      }
    } catch (e: Throwable) {
      e.printStackTrace()
      return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  } catch (e: Throwable) {
    e.printStackTrace()
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
