/*
 * Sends one HTTP request described by its constructor values through KimiNet2 and turns the reply
 * into a KimiResponse holding a BaseResponse. invoke builds the request step by step, then
 * executes it once. A 2xx status decodes BaseResponse, and 400 or 401 decodes an ErrorResponse
 * whose message is passed on. Every other status, and every thrown error, becomes code -1 with a
 * fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.ui.call.model.UpdateBot
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf

internal class UpdateBotPut(
  private val host: Host,
  private val path: String,
  private val httpMethod: HttpMethod,
  private val body: Any?,
  private val queryParams: Parameters,
  private val useCommonHeader: Boolean,
  private val headerMap: StringValues
) {

  @OptIn(InternalAPI::class)
  internal suspend operator fun invoke(): KimiResponse<BaseResponse> {
    return try {
      val client = KimiNet2.kimiKtor
      val url = KimiNet2.apiBaseUrl(host) + path
      val builder = HttpRequestBuilder()
      builder.url(url)
      builder.method = httpMethod

      builder.url {
        // The parameters are added to the encoded set, so the caller must supply values that are
        // already encoded.
        encodedParameters.appendAll(queryParams)
      }
      builder.headers {
        // When useCommonHeader is false, only headerMap is sent. When it is true, the shared
        // headers come first.
        if (useCommonHeader) {
          appendAll(KimiNet2.commonHeaderParameters())
        }
        appendAll(headerMap)
      }

      // The JSON content type is only set when there is a body to send.
      if (body != null) {
        builder.contentType(ContentType.Application.Json)

        if (body is OutgoingContent) {
          // Here body and bodyType are assigned directly. This needs the InternalAPI opt-in. A
          // null bodyType leaves the content to be sent as it is.
          builder.body = body
          builder.bodyType = null
        } else {
          // Declaring UpdateBot.Req as the type makes the serializer use that type whatever the
          // runtime class of body is.
          builder.body = body
          // The request body is serialized as UpdateBot.Req
          builder.bodyType = TypeInfo(
            UpdateBot.Req::class,
            runCatching { typeOf<UpdateBot.Req>() }.getOrNull()
          )
        }
      }

      val response = HttpStatement(builder, client).execute()
      if (response.status.isSuccess()) {
        KimiResponse(
          response.status.value,
          response.status.description,
          response.body<BaseResponse>()
        )
      } else if (response.status.value == 400 || response.status.value == 401) {
        // The logged text is built from the response object before its error body is decoded.
        Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
        val errorBody = response.body<ErrorResponse>()
        KimiResponse(
          response.status.value,
          errorBody.message,
          null,
          errorBody
        )
      } else {
        // For example, a 403 or 503 status ends here and reports -1 instead of its own code.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
      }
    } catch (throwable: Throwable) {
      // The stack trace is printed, and the error is replaced by the same -1 result.
      throwable.printStackTrace()
      KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  }
}
