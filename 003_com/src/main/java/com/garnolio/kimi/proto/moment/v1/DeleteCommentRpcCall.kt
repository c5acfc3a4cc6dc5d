/*
 * Sends one HTTP request through the shared KimiNet2 Ktor client and maps the result into a
 * KimiResponse<Unit>. The URL is the host's base URL plus path, and the query, headers, body and
 * timeouts are applied inside the request block. Successful statuses, 400/401 errors and every
 * other outcome each map to a different response shape.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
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

public suspend inline fun deleteCommentRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<Unit> = try {
  val httpResponse = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
    method = httpMethod
    url {
      // These values are appended as already encoded and are not escaped again, so callers must
      // pass percent-encoded query values.
      encodedParameters.appendAll(queryParams)
    }

    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    // The JSON content type is only set when a body is sent, so calls without a body carry no
    // Content-Type.
    if (body != null) {
      contentType(ContentType.Application.Json)
      setBody(body)
    }
    // A timeout of zero or below keeps the client defaults. A value such as 5000 caps the request,
    // connect and socket phases at 5000 ms each.
    if (timeout > 0) {
      timeout {
        requestTimeoutMillis = timeout
        connectTimeoutMillis = timeout
        socketTimeoutMillis = timeout
      }
    }
  }
  // Any 2xx status becomes its own code and status description, for example 200 with "OK".
  if (httpResponse.status.isSuccess()) {
    val code = httpResponse.status.value
    val msg = httpResponse.status.description
    val data = httpResponse.body<Unit>()
    KimiResponse(code = code, message = msg, data = data)
  } else {
    // Only 400 and 401 carry an ErrorResponse body; other failures get the generic message
    if (httpResponse.status.value == 400 || httpResponse.status.value == 401) {
      Log.e("KimiNet2") {
        "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse"
      }
      val errorResponse = httpResponse.body<ErrorResponse>()
      KimiResponse(httpResponse.status.value, errorResponse.message, null, errorResponse)
    } else {
      KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  }
} catch (throwable: Throwable) {
  throwable.printStackTrace()
  KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
