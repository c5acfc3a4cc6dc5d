/*
 * Wraps six notification RPC methods of the moment service as suspend functions that each return a
 * KimiResponse instead of throwing. Each public method moves to Dispatchers.Default, builds a
 * route from the service and method name, and hands the request object to the private rpcCall
 * helper. rpcCall builds a Ktor request on KimiNet2's base URL for the host and adds the common
 * headers. It runs the request on the shared KimiNet2.kimiKtor client and turns the status and
 * body into a code, message and optional data.
 */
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
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 1)
public class NotificationService(
  public val client: KimiRpcClient = KimiRpcClient.default,
) {
  /**
   * The request is posted as a JSON body to apiBaseUrl(Host.Kimi) +
   * "/apiv2/moment.v1.NotificationService/ListNotification"; a 2xx reply yields the parsed
   * ListNotificationResponse.
   */
  public suspend fun listNotification(request: ListNotificationRequest): KimiResponse<ListNotificationResponse> =
      withContext(Dispatchers.Default) {
    // The route segment is SERVICE_NAME, a slash and the method name; the methods below follow the
    // same pattern.
    val methodName = "moment.v1.NotificationService/ListNotification"

    // With commonHeader = true and empty headerList, the only headers added are those
    // KimiNet2.addHeader supplies; timeout and query parameters keep their defaults.
    rpcCall<ListNotificationResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  /**
   * Same call shape as listNotification, posting MarkReadRequest to the MarkRead route.
   */
  public suspend fun markRead(request: MarkReadRequest): KimiResponse<MarkReadResponse> =
      withContext(Dispatchers.Default) {
    val methodName = "moment.v1.NotificationService/MarkRead"

    rpcCall<MarkReadResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  /**
   * Posts CountUnreadRequest to the CountUnread route.
   */
  public suspend fun countUnread(request: CountUnreadRequest): KimiResponse<CountUnreadResponse> =
      withContext(Dispatchers.Default) {
    val methodName = "moment.v1.NotificationService/CountUnread"

    rpcCall<CountUnreadResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  /**
   * Posts GetReminderStatusRequest to the GetReminderStatus route.
   */
  public suspend fun getReminderStatus(request: GetReminderStatusRequest): KimiResponse<GetReminderStatusResponse> =
      withContext(Dispatchers.Default) {
    val methodName = "moment.v1.NotificationService/GetReminderStatus"

    rpcCall<GetReminderStatusResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  /**
   * Posts MarkReadForReminderRequest to the MarkReadForReminder route.
   */
  public suspend fun markReadForReminder(request: MarkReadForReminderRequest): KimiResponse<MarkReadForReminderResponse> =
      withContext(Dispatchers.Default) {
    val methodName = "moment.v1.NotificationService/MarkReadForReminder"

    rpcCall<MarkReadForReminderResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  /**
   * Posts ListRemindersRequest to the ListReminders route.
   */
  public suspend fun listReminders(request: ListRemindersRequest): KimiResponse<ListRemindersResponse> =
      withContext(Dispatchers.Default) {
    val methodName = "moment.v1.NotificationService/ListReminders"

    rpcCall<ListRemindersResponse>(
      host = Host.Kimi,
      url = "/apiv2/$methodName",
      method = HttpMethod.Post,
      commonHeader = true,
      headerList = StringValues.Empty,
      requestBody = request,
    )
  }

  // Executes the HTTP call for one RPC method; 400/401 carry an ErrorResponse, other failures map to code -1.
  private suspend inline fun <reified T : Any> rpcCall(
    host: Host,
    url: String,
    method: HttpMethod,
    commonHeader: Boolean,
    headerList: StringValues,
    requestBody: Any?,
    timeout: Long = 0L,
    queryParams: Parameters = Parameters.Empty,
  ): KimiResponse<T> {
    // Any Throwable from building, sending or deserializing lands in the catch below, so callers
    // always get a KimiResponse.
    try {
      val builder = HttpRequestBuilder()
      builder.url(KimiNet2.apiBaseUrl(host) + url)
      builder.method = method
      // Parameters are appended as already encoded; with the default Parameters.Empty no query
      // string is added.
      builder.url { encodedParameters.appendAll(queryParams) }
      builder.headers(KimiNet2.addHeader(commonHeader, headerList))
      // A null body sends neither a content type nor a body.
      if (requestBody != null) {
        builder.contentType(ContentType.Application.Json)
        builder.setBody(requestBody)
      }
      // A timeout of 0 leaves the client's own timeout settings in force; every caller here passes
      // none.
      if (timeout > 0L) {
        builder.timeout {
          requestTimeoutMillis = timeout
          connectTimeoutMillis = timeout
          socketTimeoutMillis = timeout
        }
      }
      val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
      if (response.status.isSuccess()) {
        val code = response.status.value
        val message = response.status.description
        // The code and message come from the HTTP status, e.g. 200 and "OK". A null body fails the
        // cast to non-null T and ends in the catch branch.
        val data = response.call.bodyNullable(typeInfo<T>()) as T
        return KimiResponse(code, message, data)
      }
      // For example, a 404 or 500 returns code -1 with the fixed message, and the body is never
      // read.
      if (response.status.value != 400 && response.status.value != 401) {
        return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
      Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
      val error = response.call.bodyNullable(typeInfo<ErrorResponse>()) as ErrorResponse
      // The ErrorResponse message becomes the response message, and the whole error object is kept
      // alongside a null data.
      return KimiResponse(response.status.value, error.message, null, error)
    } catch (e: Throwable) {
      e.printStackTrace()
      return KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
  }

  public companion object {
    /**
     * Matches the prefix used in every methodName string above.
     */
    public const val SERVICE_NAME: String = "moment.v1.NotificationService"
  }
}
