/*
 * Sends one request through the shared Ktor client and wraps the result in a KimiResponse typed
 * for BatchGetOutputImagesResponse. The URL is the host's base URL plus the path. The helper
 * classes in this package add the query parameters and the optional timeout.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.plugins.timeout
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun batchGetOutputImagesRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters
): KimiResponse<BatchGetOutputImagesResponse> {
  try {
    val client = KimiNet2.kimiKtor
    val response = client.request("${KimiNet2.apiBaseUrl(host)}$path") {
      method = httpMethod
      this.url(CitationsByChatUrlInit(queryParams))
      this.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // A null body sends no payload and sets no JSON content type.
      body?.let {
        contentType(ContentType.Application.Json)
        setBody(it)
      }
      // Zero or a negative value leaves the client's default timeouts in place.
      if (timeout > 0L) {
        this.timeout(CitationsByChatTimeout(timeout))
      }
    }

    // This runs before the status check, so a non-blank region is stored from error responses too.
    response.headers["x-user-region"]?.let {
      if (it.isNotBlank()) {
        KimiDataCenter.updateUserRegion(it)
      }
    }

    return when {
      response.status.isSuccess() -> KimiResponse(
        response.status.value,
        response.status.description,
        data = response.body<BatchGetOutputImagesResponse>()
      )
      // The status code is kept and the message comes from the parsed ErrorResponseV2. If that
      // body cannot be parsed, the exception falls to the catch below.
      !response.status.isSuccess() -> {
        Log.e("KimiNet2") { CitationsByChatResponseLog(response)() }
        response.body<ErrorResponseV2>().apply {
          Log.e("KimiNet2") { CitationsByChatErrorBodyLog(this)() }
        }.let { error ->
          KimiResponse(response.status.value, error.message, null, errorV2 = error)
        }
      }
      else -> KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  } catch (throwable: Throwable) {
    // Any failure in building, sending or parsing becomes code -1 with no data.
    throwable.printStackTrace()
    return KimiResponse(-1, "网络连接错误，请稍后重试", null)
  }
}
