/*
 * Calls three remote memory procedures (list, delete and clear) over HTTP POST, each sending its
 * request object as a JSON body to a fixed path under "apiv2" on the Kimi host. Each method builds
 * the same set of locals, switches to Dispatchers.Default, sends the request through the shared
 * KimiNet2 Ktor client, stores any non-blank x-user-region header in KimiDataCenter, and wraps the
 * outcome in a KimiResponse. A successful status carries the decoded typed body, any other status
 * carries the decoded ErrorResponseV2 and its message, and any thrown error yields code -1 with a
 * fixed message and null data.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.KimiRpcClient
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The only per-instance state is the client, and the code here reads it solely for its configured
 * timeout; by default it is KimiRpcClient.getDefault().
 */
@StabilityInferred(parameters = 1)
class MemoryService(
  val client: KimiRpcClient = KimiRpcClient.getDefault(),
) {
  suspend fun listMemories(request: ListMemoriesRequest): KimiResponse<ListMemoriesResponse> {
    // The pieces join to "/apiv2/kimi.gateway.memory.v1.MemoryService/ListMemories", which is
    // appended to KimiNet2.apiBaseUrl(Host.Kimi) to form the full URL.
    val path = "/" + "apiv2" + "/" + "kimi.gateway.memory.v1.MemoryService/ListMemories"
    val body: Any? = request
    // The timeout is read on every call, so a config change takes effect on the next request.
    val timeout = client.config.timeout
    val host = Host.Kimi
    // Query parameters and extra headers are empty, so the headers come only from what
    // KimiNet2.addHeader returns for useCommonHeader = true.
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    val httpMethod = HttpMethod.Post
    // The request and response decoding run on Dispatchers.Default, and the caller resumes with
    // the finished KimiResponse.
    return withContext(Dispatchers.Default) {
      try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
          method = httpMethod
          url { encodedParameters.appendAll(queryParams) }
          headers(KimiNet2.addHeader(useCommonHeader, headerMap))
          // The request parameter is non-null, so the JSON content type and body are set on every
          // call.
          if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          // A timeout of 15000 sets the request, connect and socket limits each to 15000 ms, while
          // 0 or a negative value leaves all three unset for this request.
          if (timeout > 0L) {
            timeout {
              requestTimeoutMillis = timeout
              connectTimeoutMillis = timeout
              socketTimeoutMillis = timeout
            }
          }
        }
        // The region header is read before the status check, so it is stored for error responses
        // as well as successes.
        val userRegion = response.headers["x-user-region"]
        if (userRegion != null && userRegion.isNotBlank()) {
          KimiDataCenter.updateUserRegion(userRegion)
        }
        when {
          // For a 2xx status the result holds the numeric code, the status description and the
          // body decoded as ListMemoriesResponse.
          response.status.isSuccess() -> KimiResponse(
            response.status.value,
            response.status.description,
            response.body<ListMemoriesResponse>(),
          )
          // A non-2xx body is decoded as ErrorResponseV2, and its message becomes the response
          // message. If that decoding throws, the catch below returns code -1 instead.
          !response.status.isSuccess() -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            response.body<ErrorResponseV2>().let {
              Log.e("KimiNet2") { "onResponse body: $it" }
              KimiResponse(response.status.value, it.message, null, errorV2 = it)
            }
          }
          else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        // Any thrown failure, whether from connecting, a timeout or decoding, is printed and
        // mapped to code -1 with the fixed message and null data.
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  /**
   * Uses the same request and response handling as listMemories, but targets DeleteMemory and
   * decodes the success body as DeleteMemoryResponse.
   */
  suspend fun deleteMemory(request: DeleteMemoryRequest): KimiResponse<DeleteMemoryResponse> {
    val path = "/" + "apiv2" + "/" + "kimi.gateway.memory.v1.MemoryService/DeleteMemory"
    val body: Any? = request
    val timeout = client.config.timeout
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    val httpMethod = HttpMethod.Post
    return withContext(Dispatchers.Default) {
      try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
          method = httpMethod
          url { encodedParameters.appendAll(queryParams) }
          headers(KimiNet2.addHeader(useCommonHeader, headerMap))
          if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          if (timeout > 0L) {
            timeout {
              requestTimeoutMillis = timeout
              connectTimeoutMillis = timeout
              socketTimeoutMillis = timeout
            }
          }
        }
        // As in listMemories, the region is stored before the status is checked.
        val userRegion = response.headers["x-user-region"]
        if (userRegion != null && userRegion.isNotBlank()) {
          KimiDataCenter.updateUserRegion(userRegion)
        }
        when {
          response.status.isSuccess() -> KimiResponse(
            response.status.value,
            response.status.description,
            response.body<DeleteMemoryResponse>(),
          )
          !response.status.isSuccess() -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // The server's ErrorResponseV2 is kept in errorV2 so callers can inspect more than the
            // message.
            response.body<ErrorResponseV2>().let {
              Log.e("KimiNet2") { "onResponse body: $it" }
              KimiResponse(response.status.value, it.message, null, errorV2 = it)
            }
          }
          else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  /**
   * Uses the same request and response handling as listMemories, but targets ClearMemory and
   * decodes the success body as ClearMemoryResponse.
   */
  suspend fun clearMemory(request: ClearMemoryRequest): KimiResponse<ClearMemoryResponse> {
    val path = "/" + "apiv2" + "/" + "kimi.gateway.memory.v1.MemoryService/ClearMemory"
    val body: Any? = request
    val timeout = client.config.timeout
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    val httpMethod = HttpMethod.Post
    return withContext(Dispatchers.Default) {
      try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
          method = httpMethod
          url { encodedParameters.appendAll(queryParams) }
          headers(KimiNet2.addHeader(useCommonHeader, headerMap))
          if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          if (timeout > 0L) {
            timeout {
              requestTimeoutMillis = timeout
              connectTimeoutMillis = timeout
              socketTimeoutMillis = timeout
            }
          }
        }
        val userRegion = response.headers["x-user-region"]
        if (userRegion != null && userRegion.isNotBlank()) {
          KimiDataCenter.updateUserRegion(userRegion)
        }
        when {
          response.status.isSuccess() -> KimiResponse(
            response.status.value,
            response.status.description,
            response.body<ClearMemoryResponse>(),
          )
          !response.status.isSuccess() -> {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // A non-2xx status yields a null data field, so callers must check the code before
            // using the data.
            response.body<ErrorResponseV2>().let {
              Log.e("KimiNet2") { "onResponse body: $it" }
              KimiResponse(response.status.value, it.message, null, errorV2 = it)
            }
          }
          else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  public companion object {
    /**
     * SERVICE_NAME matches the service segment embedded in each method's path string.
     */
    public const val SERVICE_NAME: String = "kimi.gateway.memory.v1.MemoryService"
  }
}
