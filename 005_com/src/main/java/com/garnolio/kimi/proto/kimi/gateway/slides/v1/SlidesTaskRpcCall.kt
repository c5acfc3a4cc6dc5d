/*
 * Sends one HTTP request through the shared Ktor client and wraps the result in a KimiResponse. A
 * success status gives a decoded GetSlidesTaskResponse, any other status gives a decoded
 * ErrorResponseV2, and anything thrown gives code -1. A non-blank x-user-region response header is
 * also recorded in KimiDataCenter.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

public suspend fun slidesTaskRpcCall(
  host: Host,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<GetSlidesTaskResponse> =
  try {
    val client = KimiNet2.kimiKtor
    val urlString = KimiNet2.apiBaseUrl(host) + path
    val response = client.request {
      url(urlString)
      this.method = httpMethod
      // Query parameters go into the encoded parameter list, so the caller must pass values that
      // are already encoded.
      url { encodedParameters.appendAll(queryParams) }
      headers(KimiNet2.addHeader(useCommonHeader, headerMap))
      // The JSON content type is set only when a body exists, so a null body sends no content
      // type.
      if (body != null) {
        contentType(ContentType.Application.Json)
        setBody(body)
      }

      // A timeout of zero or less keeps the client defaults. A positive value such as 5000 limits
      // the request, connect and socket times to 5000 ms each.
      if (timeout > 0L) {
        timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
    }
    // This runs before the status check, so the region is updated on error responses as well.
    response.headers["x-user-region"]?.let {
      if (it.isNotBlank()) {
        KimiDataCenter.updateUserRegion(it)
      }
    }
    if (response.status.isSuccess()) {
      val code = response.status.value
      val message = response.status.description
      val body = response.body<GetSlidesTaskResponse>()
      KimiResponse(
        code = code,
        message = message,
        data = body,
      )
    } else {
      Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
      // If the error body cannot be decoded as ErrorResponseV2, the exception goes to the catch
      // below and gives code -1.
      val errorBody = response.body<ErrorResponseV2>()
      Log.e("KimiNet2") { "onResponse body: $errorBody" }
      KimiResponse(
        code = response.status.value,
        message = errorBody.message,
        data = null,
        errorV2 = errorBody,
      )
    }
  } catch (ex: Throwable) {
    ex.printStackTrace()
    // Every failure inside the try, whether network or decoding, becomes code -1 with a fixed
    // message and null data.
    KimiResponse(
      code = -1,
      message = "网络连接错误，请稍后重试",
      data = null,
    )
  }
