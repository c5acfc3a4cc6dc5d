/*
 * Sends one HTTP request built from the constructor values through the shared KimiNet2 client and
 * turns every outcome into a KimiResponse holding an InviteBotRoom.Resp. invoke sets the URL,
 * query, headers and JSON body, runs the statement, then picks a result by status. A success
 * decodes the payload, and 400 or 401 decodes an ErrorResponse. Any other status or any thrown
 * error gives code -1 with a fixed message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.ui.call.model.InviteBotRoom
import io.ktor.client.request.setBody
import com.garnolio.kimichat.common.log.Log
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

internal class InviteBotRoomPost(
  private val host: Host,
  private val path: String,
  private val httpMethod: HttpMethod,
  private val body: Any?,
  private val queryParams: Parameters,
  private val useCommonHeader: Boolean,
  private val headerMap: StringValues
) {

  @OptIn(InternalAPI::class)
  internal suspend operator fun invoke(): KimiResponse<InviteBotRoom.Resp> {
    return try {
      val client = KimiNet2.kimiKtor
      val url = KimiNet2.apiBaseUrl(host) + path
      val builder = HttpRequestBuilder()
      builder.url(url)
      builder.method = httpMethod

      builder.url {
        // Query values go into the encoded parameters, so they are sent as given with no further
        // percent-encoding.
        encodedParameters.appendAll(queryParams)
      }
      builder.headers {
        // Common headers are added before headerMap, and appending keeps both values when a name
        // is in each.
        if (useCommonHeader) {
          appendAll(KimiNet2.commonHeaderParameters())
        }
        appendAll(headerMap)
      }

      // With a null body, no body and no JSON content type are set.
      if (body != null) {
        builder.contentType(ContentType.Application.Json)

        // Ready-made content is sent unchanged. Any other object is serialized as
        // InviteBotRoom.Req, not as its runtime class. If typeOf fails, runCatching leaves the
        // Kotlin type null.
        if (body is OutgoingContent) {
          builder.setBody(body)
        } else {
          // The request body is serialized as InviteBotRoom.Req
          builder.setBody(
            body,
            TypeInfo(
              InviteBotRoom.Req::class,
              runCatching { typeOf<InviteBotRoom.Req>() }.getOrNull()
            )
          )
        }
      }

      val response = HttpStatement(builder, client).execute()
      if (response.status.isSuccess()) {
        KimiResponse(
          response.status.value,
          response.status.description,
          response.body<InviteBotRoom.Resp>()
        )
      } else if (response.status.value == 400 || response.status.value == 401) {
        // Only 400 and 401 are read as an ErrorResponse. Its message becomes the result message,
        // and the parsed object is kept as the fourth value.
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        val errorBody = response.body<ErrorResponse>()
        KimiResponse(
          response.status.value,
          errorBody.message,
          null,
          errorBody
        )
      } else {
        // Statuses such as 404 or 500 are not kept. The caller only sees -1.
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
      }
    } catch (throwable: Throwable) {
      // Network, decoding and building errors all end here and give the same -1 result as an
      // unexpected status.
      throwable.printStackTrace()
      KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
  }
}
