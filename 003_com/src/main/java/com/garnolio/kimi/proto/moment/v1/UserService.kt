/*
 * Sends typed requests to three remote user-service procedures over HTTP and turns each reply into
 * a KimiResponse that never throws to the caller. Each public method builds a path from the fixed
 * "/apiv2/" prefix plus the service and method name, then follows the same steps on
 * Dispatchers.Default. It builds a POST request with the common headers and a JSON body, runs it
 * on the shared KimiNet2.kimiKtor client, and maps the status to a data result, a parsed
 * ErrorResponse, or a code of -1. No state is kept between calls, so the methods can be called in
 * any order.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state, and each call builds its own HttpRequestBuilder.
 */
@StabilityInferred(parameters = 1)
public class UserService(
  public val client: KimiRpcClient = KimiRpcClient.default,
) {
  /**
   * Posts the request to GetUserProfile and gets back one of three shapes: the HTTP code and
   * description with parsed data, a 400 or 401 code with the server's ErrorResponse, or -1 with a
   * fixed message and null data.
   */
  public suspend fun getUserProfile(request: GetUserProfileRequest):
      KimiResponse<GetUserProfileResponse> {
    val path = "/apiv2/" + "moment.v1.UserService/GetUserProfile"
    // Typed as Any? so the shared body checks below can test for OutgoingContent, even though the
    // parameter itself is non-null.
    val requestBody: Any? = request
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    // Zero means the timeout block below is skipped, so the client's own timeouts apply.
    val timeoutMillis = 0L
    val httpMethod = HttpMethod.Post
    // The whole request and body parsing run on the Default dispatcher, so callers on the main
    // thread are not blocked.
    return withContext(Dispatchers.Default) {
      try {
        // The base URL depends on Host.Kimi, so a different host would give a different base with
        // the same path appended.
        val fullUrl = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder()
        builder.url(fullUrl)
        builder.method = httpMethod
        // Appending Parameters.Empty adds nothing, and the URL keeps no query string.
        builder.url { encodedParameters.appendAll(queryParams) }
        builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (requestBody != null) {
          builder.contentType(ContentType.Application.Json)
          // Prebuilt OutgoingContent is sent as is, with no body type. Any other object is tagged
          // with typeInfo<Any>() so the client's content negotiation serializes it as JSON.
          if (requestBody is OutgoingContent) {
            builder.body = requestBody
            builder.bodyType = null
          } else {
            builder.body = requestBody
            builder.bodyType = typeInfo<Any>()
          }
        }
        // Only a positive value sets the limits. For example, 5000 would cap the request, connect
        // and socket phases at 5000 ms each.
        if (timeoutMillis > 0L) {
          builder.timeout {
            requestTimeoutMillis = timeoutMillis
            connectTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
          }
        }
        val resp = HttpStatement(builder, KimiNet2.kimiKtor).execute()
        // isSuccess covers the 200 to 299 range, so a 204 also reaches the data branch.
        if (resp.status.isSuccess()) {
          val code = resp.status.value
          val description = resp.status.description
          // If the body deserializes to null, the non-null cast throws, the catch below handles
          // it, and the caller receives the -1 result.
          val data = resp.call.bodyNullable(typeInfo<GetUserProfileResponse>()) as GetUserProfileResponse
          KimiResponse(code, description, data)
        } else if (resp.status.value == 400 || resp.status.value == 401) {
          Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
          val error = resp.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
          // The error's message takes the place of the status description, and data stays null.
          KimiResponse(resp.status.value, error.message, null, error)
        } else {
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  /**
   * Runs the same request and response mapping as getUserProfile; only the GetMe path and the
   * GetMeResponse type differ.
   */
  public suspend fun getMe(request: GetMeRequest): KimiResponse<GetMeResponse> {
    val path = "/apiv2/" + "moment.v1.UserService/GetMe"
    val requestBody: Any? = request
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    val timeoutMillis = 0L
    val httpMethod = HttpMethod.Post
    return withContext(Dispatchers.Default) {
      try {
        val fullUrl = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder()
        builder.url(fullUrl)
        builder.method = httpMethod
        builder.url { encodedParameters.appendAll(queryParams) }
        builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (requestBody != null) {
          builder.contentType(ContentType.Application.Json)
          if (requestBody is OutgoingContent) {
            builder.body = requestBody
            builder.bodyType = null
          } else {
            builder.body = requestBody
            builder.bodyType = typeInfo<Any>()
          }
        }
        if (timeoutMillis > 0L) {
          builder.timeout {
            requestTimeoutMillis = timeoutMillis
            connectTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
          }
        }
        val resp = HttpStatement(builder, KimiNet2.kimiKtor).execute()
        if (resp.status.isSuccess()) {
          val code = resp.status.value
          val description = resp.status.description
          // A null or mismatched body makes this cast throw, and the catch then turns it into the
          // -1 result.
          val data = resp.call.bodyNullable(typeInfo<GetMeResponse>()) as GetMeResponse
          KimiResponse(code, description, data)
        } else if (resp.status.value == 400 || resp.status.value == 401) {
          Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
          val error = resp.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
          KimiResponse(resp.status.value, error.message, null, error)
        } else {
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  /**
   * Runs the same request and response mapping as the other two methods, posting to
   * ListMentionableBots and decoding ListMentionableBotsResponse on success.
   */
  public suspend fun listMentionableBots(request: ListMentionableBotsRequest):
      KimiResponse<ListMentionableBotsResponse> {
    val path = "/apiv2/" + "moment.v1.UserService/ListMentionableBots"
    val requestBody: Any? = request
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    val timeoutMillis = 0L
    val httpMethod = HttpMethod.Post
    return withContext(Dispatchers.Default) {
      try {
        val fullUrl = KimiNet2.apiBaseUrl(host) + path
        val builder = HttpRequestBuilder()
        builder.url(fullUrl)
        builder.method = httpMethod
        builder.url { encodedParameters.appendAll(queryParams) }
        builder.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        if (requestBody != null) {
          builder.contentType(ContentType.Application.Json)
          if (requestBody is OutgoingContent) {
            builder.body = requestBody
            builder.bodyType = null
          } else {
            builder.body = requestBody
            builder.bodyType = typeInfo<Any>()
          }
        }
        if (timeoutMillis > 0L) {
          builder.timeout {
            requestTimeoutMillis = timeoutMillis
            connectTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
          }
        }
        val resp = HttpStatement(builder, KimiNet2.kimiKtor).execute()
        if (resp.status.isSuccess()) {
          val code = resp.status.value
          val description = resp.status.description
          val data = resp.call.bodyNullable(typeInfo<ListMentionableBotsResponse>()) as ListMentionableBotsResponse
          KimiResponse(code, description, data)
        } else if (resp.status.value == 400 || resp.status.value == 401) {
          Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
          val error = resp.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
          KimiResponse(resp.status.value, error.message, null, error)
        } else {
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  public companion object {
    /**
     * Matches the service segment that each method appends after "/apiv2/" in its path.
     */
    public const val SERVICE_NAME: String = "moment.v1.UserService"
  }
}
