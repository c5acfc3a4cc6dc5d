/*
 * Builds one Ktor request against the base URL for the given host, runs it, and maps the HTTP
 * outcome to a KimiResponse. A success status decodes a BaseResponse, 400 and 401 decode an
 * ErrorResponse and pass on its message, and every other status or thrown error becomes code -1
 * with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.call.model.CallFeedback
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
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
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

// Sends the call feedback request; any failure is reported as a generic network error.
public suspend fun apiPost(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap: StringValues, body: CallFeedback.Req?, timeout: Long, queryParams: Parameters): KimiResponse<BaseResponse> {
  try {
    val kimiKtor = KimiNet2.kimiKtor
    val apiBaseUrl = KimiNet2.apiBaseUrl(host)
    // No separator is inserted here, so path must fit how the base URL ends.
    val url = "$apiBaseUrl$path"
    val statement = kimiKtor.prepareRequest {
      url(url)
      method = httpMethod
      url {
        parameters.appendAll(queryParams)
      }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // The JSON content type is set only when a body exists, so requests without a body send no
      // Content-Type.
      if (body != null) {
        contentType(ContentType.Application.Json)
      }
      body?.let {
        setBody(it)
      }
      // A timeout of zero or less leaves the client's default request timeout in place.
      if (timeout > 0L) {
        timeout {
          requestTimeoutMillis = timeout
        }
      }
    }
    val resp = statement.execute()
    if (resp.status.isSuccess()) {
      return KimiResponse(code = resp.status.value, message = resp.status.description, data = resp.call.body<BaseResponse>())
    }
    // Only these two statuses are decoded as ErrorResponse; a 403 or 500, for example, falls
    // through to code -1.
    if (resp.status.value == 400 || resp.status.value == 401) {
      Log.e("KimiNet2") { "request failed: ${resp.status}" }
      val errResponse : ErrorResponse = resp.call.body<ErrorResponse>()
      return KimiResponse(code = resp.status.value, message = errResponse.message, data = null, errorResponse = errResponse)
    }
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
  }
  catch (e: Throwable) {
    e.printStackTrace()
    return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
  }
}
