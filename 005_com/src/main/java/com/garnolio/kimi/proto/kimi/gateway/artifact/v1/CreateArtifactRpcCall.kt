/*
 * Sends one HTTP request through the shared Ktor client from KimiNet2 and wraps the outcome in a
 * KimiResponse typed for CreateArtifactResponse. The request builder picks the base URL, then adds
 * the path, query parameters, headers and, when given, a JSON body and timeouts. The response
 * handler first stores any user region header, then decodes either the success body or an
 * ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

/**
 * Must be called from a coroutine. The path is joined to the base URL as is, so any slash between
 * them must come from one of the two.
 */
public suspend inline fun createArtifactRpcCall(
  host: Host?,
  path: String,
  httpMethod: HttpMethod,
  useCommonHeader: Boolean,
  headerMap: StringValues?,
  body: Any?,
  timeout: Long,
  queryParams: Parameters,
): KimiResponse<CreateArtifactResponse> {
  val resp: KimiResponse<CreateArtifactResponse> = try {
    val kimiKtor = KimiNet2.kimiKtor
    kimiKtor.prepareRequest({
          // A null host falls back to Host.Kimi.
          val baseUrl = KimiNet2.apiBaseUrl(host ?: Host.Kimi)
          url("$baseUrl$path")
          method = httpMethod
          // Values go into encodedParameters, so they are treated as already encoded and are not
          // escaped again.
          url { encodedParameters.appendAll(queryParams) }
          headers(KimiNet2.addHeader(useCommonHeader, headerMap))
          // A null body sends neither a body nor a Content-Type header. OutgoingContent is passed
          // through unchanged, and any other object goes to the client's body conversion typed as
          // Any.
          if (body != null) {
            contentType(ContentType.Application.Json)
            if (body is OutgoingContent) {
              setBody(body)
            } else {
              setBody(body, typeInfo<Any>())
            }
          }
          // Zero or a negative value keeps the client's own timeouts. A value such as 5000 sets
          // the request, connect and socket limits each to 5000 ms.
          if (timeout > 0) {
            timeout {
              this.requestTimeoutMillis = timeout
              this.connectTimeoutMillis = timeout
              this.socketTimeoutMillis = timeout
            }
          }
        }
    ).execute().let { response ->
      // 拦截用户地区
      val userRegion = response.headers["x-user-region"]
      // A missing or blank header leaves the stored region unchanged.
      if (!userRegion.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(userRegion)
      }
      // For 2xx statuses the code and message come from the HTTP status line, for example 200 and
      // "OK".
      if (response.status.isSuccess()) {
        KimiResponse(
          code = response.status.value,
          message = response.status.description,
          data = response.call.bodyNullable(typeInfo<CreateArtifactResponse>()) as CreateArtifactResponse,
        )
      } else if (!response.status.isSuccess()) {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        val errorBody = response.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
        Log.e("KimiNet2") { "onResponse body: $errorBody" }

        // Here the message comes from the decoded error body rather than the status line, and the
        // whole body is kept in errorV2.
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
    }
  } catch (t: Throwable) {
    // Any throwable from building, sending or decoding ends here and yields code -1 with null
    // data.
    t.printStackTrace()
    KimiResponse(
      code = -1,
      message = "网络连接错误，请稍后重试",
      data = null
    )
  }
  return resp
}
