/*
 * Sends one HTTP request built from the caller's host, path, method, headers, optional JSON body,
 * timeout and query parameters through the shared KimiNet2 Ktor client. It returns a KimiResponse
 * of ListFeedsByArtifactShareResponse. A non-blank x-user-region header is stored before the
 * status is checked. A 2xx status returns the decoded body as data, any other status returns the
 * decoded ErrorResponseV2 with null data, and anything thrown becomes code -1.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.plugins.timeout
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

public suspend fun ListFeedsByArtifactShareRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<ListFeedsByArtifactShareResponse> = try {
  val httpRequestBuilder: HttpRequestBuilder = HttpRequestBuilder().apply {
    // The base URL and path are joined as plain strings, with no separator added.
    url(KimiNet2.apiBaseUrl(host) + path)
    method = httpMethod
    // Values go into encodedParameters, so they must already be URL-encoded.
    url { this.encodedParameters.appendAll(queryParams) }
    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    // A null body sends neither a body nor a content type.
    if (body != null) {
      contentType(ContentType.Application.Json)
      when (body) {
        is OutgoingContent -> setBody(body)
        else -> setBody(body)
      }
    }
    // Zero or a negative value keeps the client's default timeouts, while 5000 sets all three
    // timeouts to 5000 ms.
    if (timeout > 0L) {
      timeout {
        requestTimeoutMillis = timeout
        connectTimeoutMillis = timeout
        socketTimeoutMillis = timeout
      }
    }
  }

  val httpResponse: HttpResponse = HttpStatement(httpRequestBuilder, KimiNet2.kimiKtor).execute()
  // The server reports the user's region in a response header; remember it when present.
  httpResponse.headers["x-user-region"]?.let {
    if (it.isNotBlank()) {
      KimiDataCenter.updateUserRegion(it)
    }
  }
  if (httpResponse.status.isSuccess()) {
    KimiResponse(
      code = httpResponse.status.value,
      message = httpResponse.status.description,
      data = httpResponse.call.bodyNullable(typeInfo<ListFeedsByArtifactShareResponse>()) as ListFeedsByArtifactShareResponse,
    )
  } else if (!httpResponse.status.isSuccess()) {
    Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
    // If this body does not decode to ErrorResponseV2, the exception is caught below and returned
    // as code -1.
    val body = httpResponse.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
    Log.e("KimiNet2") { "onResponse body: $body" }
    KimiResponse(
      code = httpResponse.status.value,
      message = body.message,
      data = null,
      errorV2 = body,
    )
  } else {
    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
  }
} catch (t: Throwable) {
  // Because Throwable is caught, timeouts and decode failures also return this result instead of
  // propagating.
  t.printStackTrace()
  KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
}
