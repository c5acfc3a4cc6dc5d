/*
 * Sends one reply-interaction HTTP request through the shared Ktor client and wraps the outcome in
 * a KimiResponse. The request is built from the host's base URL plus path, the method, the query
 * parameters, the headers from KimiNet2.addHeader, an optional JSON body and an optional timeout.
 * A non-blank x-user-region header is passed to KimiDataCenter before the status is checked. A
 * success status decodes a ReplyInteractionResponse, a failure status decodes an ErrorResponseV2,
 * and any thrown error gives code -1 with a fixed message.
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend inline fun replyInteractionRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<ReplyInteractionResponse> {
  try {
    val client = KimiNet2.kimiKtor
    val builder = HttpRequestBuilder()
    builder.url(KimiNet2.apiBaseUrl(host) + path)
    builder.method = httpMethod
    // Query parameters are appended after the URL is set, so any already present in path are kept
    // alongside them.
    builder.url { parameters.appendAll(queryParams) }
    builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    if (body != null) {
      builder.contentType(ContentType.Application.Json)
      builder.setBody(body)
    }
    // A timeout of zero or below keeps the client's default timeout.
    if (timeout > 0) {
      builder.timeout { requestTimeoutMillis = timeout }
    }
    val httpStatement = HttpStatement(builder, client)
    val response = httpStatement.execute()
    response.headers["x-user-region"]?.let {
      if (it.isNotBlank()) {
        KimiDataCenter.updateUserRegion(it)
      }
    }
    if (response.status.isSuccess()) {
      return KimiResponse(response.status.value, response.status.description, response.body<
        ReplyInteractionResponse>())
    } else if (!response.status.isSuccess()) {
      Log.e("KimiNet2") {
        val str = String(response.status.value.toString().toByteArray())
        "code ${response.status.value}, str $str : ${response.status.description}"
      }
      // If this body cannot be decoded, the throw is caught below and the caller gets -1 instead
      // of the HTTP status.
      val errorBody = response.body<ErrorResponseV2>()
      Log.e("KimiNet2") { "errorBody01 $errorBody" }
      return KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
    }
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  } catch (e: Throwable) {
    e.printStackTrace()
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
