/*
 * Sends one request to the API base URL for host plus path, and turns the outcome into a
 * KimiResponse carrying HomeCases. Success statuses parse the body as HomeCases. A 400 or 401
 * status parses an ErrorResponse and keeps its message. Any other status, or any thrown error,
 * gives code -1 with a fixed message and null data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.welcome.model.HomeCases
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun homeCaseListGet(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any? = null,
  timeout: Long = 0,
  queryParams: Parameters
): KimiResponse<HomeCases> {
  return try {
    val httpClient = KimiNet2.kimiKtor
    val baseUrl = KimiNet2.apiBaseUrl(host)
    val realPath = baseUrl + path

    val reqBuilder = HttpRequestBuilder()
    reqBuilder.url(realPath)
    reqBuilder.method = httpMethod
    // Query params are appended to whatever query realPath already holds. They go in as
    // already-encoded values, so they are not escaped again.
    reqBuilder.url {
      encodedParameters.appendAll(queryParams)
    }
    reqBuilder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    // The JSON content type is set only when a body is given; a null body sends neither a body nor
    // a content type.
    body?.let {
      reqBuilder.contentType(ContentType.Application.Json)
      reqBuilder.setBody(it)
    }
    // A timeout of zero or less keeps the client's defaults. A positive value, such as 5000, sets
    // 5000 ms for the request, connect and socket limits alike.
    if (timeout > 0) {
      reqBuilder.timeout {
        requestTimeoutMillis = timeout
        connectTimeoutMillis = timeout
        socketTimeoutMillis = timeout
      }
    }
    val response: HttpResponse = HttpStatement(reqBuilder, httpClient).execute()
    if (response.status.isSuccess()) {
      KimiResponse(response.status.value, response.status.description, response.call.body<HomeCases>())
    } else {
      // Only 400 and 401 are read as an ErrorResponse. A 500, for example, ends as code -1 and the
      // real status is lost.
      if (response.status.value == 400 || response.status.value == 401) {
        Log.e("KimiNet2") {
          "onResponse: ${response.status.value}, errorBody : $response"
        }
        val errorResponse: ErrorResponse = response.call.body()
        KimiResponse(response.status.value, errorResponse.message, null, errorResponse)
      } else {
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
      }
    }
  } catch (e: Throwable) {
    // If parsing either body throws, control lands here as well, so the caller sees -1 rather than
    // an exception.
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
