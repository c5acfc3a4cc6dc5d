/*
 * Sends one HTTP call through the shared Ktor client and wraps the result as a KimiResponse of
 * CreateChatShareResponse. The URL is the host's base URL plus the path, with the query parameters
 * appended. The call then merges headers, adds an optional JSON body and optional timeouts, runs
 * the request, records any region header, and decodes either the success body or an
 * ErrorResponseV2. Any throwable becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend inline fun chatServiceCreateChatShareRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<CreateChatShareResponse> = try {
  val client = KimiNet2.kimiKtor
  val url = KimiNet2.apiBaseUrl(host) + path
  val httpRequestBuilder = HttpRequestBuilder()
  httpRequestBuilder.url(url)
  httpRequestBuilder.method = httpMethod
  httpRequestBuilder.url {
    // The parameters go into encodedParameters, so their values enter the URL as given, with no
    // further encoding.
    this.encodedParameters.appendAll(queryParams)
  }
  httpRequestBuilder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
  // The JSON content type and body are set only when a body is passed; with null, the request
  // carries neither.
  body?.let{body ->
    httpRequestBuilder.contentType(ContentType.Application.Json)
    if (body is OutgoingContent) {
      httpRequestBuilder.setBody(body)
    } else {
      httpRequestBuilder.setBody(body)
    }
  }
  // A zero or negative timeout keeps the client defaults. A value of 5000 sets the request,
  // connect and socket limits all to 5000 ms.
  if (timeout > 0) {
    val config: HttpTimeoutConfig.() -> Unit = {
      requestTimeoutMillis = timeout
      connectTimeoutMillis = timeout
      socketTimeoutMillis = timeout
    }
    httpRequestBuilder.timeout(config)
  }
  val statement = HttpStatement(httpRequestBuilder, client)
  val response = statement.execute()
  // The region is read on every response, success or error. A missing or blank header leaves the
  // stored region unchanged.
  val region = response.headers["x-user-region"]
  if (!region.isNullOrBlank()) {
    KimiDataCenter.updateUserRegion(region)
  }
  if (response.status.isSuccess()) {
    val responseObj = response.body<CreateChatShareResponse>()
    KimiResponse(
      response.status.value,
      response.status.description,
      data = responseObj
    )
  } else if (!response.status.isSuccess()) {
    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
    // The error body's message becomes the response message. If the body cannot be decoded as
    // ErrorResponseV2, the catch below handles it.
    val errorBody = response.body<ErrorResponseV2>()
    Log.e("KimiNet2") { "onResponse body: $errorBody" }
    KimiResponse(
      code = response.status.value,
      message = errorBody.message,
      data = null,
      errorV2 = errorBody
    )
  } else {
    KimiResponse(
      code = -1,
      message = "网络连接错误，请稍后重试",
      data = null
    )
  }
} catch (e: Throwable) {
  e.printStackTrace()
  KimiResponse(
    code = -1,
    message = "网络连接错误，请稍后重试",
    data = null
  )
}
