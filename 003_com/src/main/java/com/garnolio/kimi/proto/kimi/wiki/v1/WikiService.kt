/*
 * Sends a GetOrCreateWiki request to the Kimi API host as a JSON POST and wraps the outcome in a
 * KimiResponse. The request is built from fixed local settings and run on the Default dispatcher
 * through KimiNet2's shared Ktor client. The response status decides which body is decoded:
 * success parses GetOrCreateWikiResponse, and 400 or 401 parse ErrorResponse. Any other status, or
 * any thrown error, gives code -1 with a fixed message and null data.
 */
package com.garnolio.kimi.proto.kimi.wiki.v1

import androidx.compose.runtime.internal.StabilityInferred

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 1)
class WikiService(
  val client: KimiRpcClient = KimiRpcClient.default
) {
  suspend fun getOrCreateWiki(request: GetOrCreateWikiRequest): KimiResponse<GetOrCreateWikiResponse> {
    val path = "/apiv2/$SERVICE_NAME/GetOrCreateWiki"
    val body: Any? = request
    val host = Host.Kimi
    val queryParams = Parameters.Empty
    val headerMap = StringValues.Empty
    val useCommonHeader = true
    // Zero skips the timeout block below, so the client's own timeouts apply.
    val timeoutMillis = 0L
    val httpMethod = HttpMethod.Post
    return withContext(Dispatchers.Default) {
      try {
        val response = HttpStatement(HttpRequestBuilder().apply {
          url(KimiNet2.apiBaseUrl(host) + path)
          method = httpMethod
          // Parameters.Empty is appended here, so the URL gets no query string.
          url { encodedParameters.appendAll(queryParams) }
          headers(KimiNet2.addHeader(useCommonHeader, headerMap))
          if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          if (timeoutMillis > 0L) {
            timeout {
              requestTimeoutMillis = timeoutMillis
              connectTimeoutMillis = timeoutMillis
              socketTimeoutMillis = timeoutMillis
            }
          }
        }, KimiNet2.kimiKtor).execute()
        // isSuccess accepts any 2xx status.
        if (response.status.isSuccess()) {
          val code = response.status.value
          val message = response.status.description
          KimiResponse(code, message, response.body<GetOrCreateWikiResponse>())
        } else if (response.status.value == 400 || response.status.value == 401) {
          // Client errors carry a structured error body
          Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
          // If this decode throws, the catch below turns the call into the -1 result.
          val error = response.body<ErrorResponse>()
          KimiResponse(response.status.value, error.message, null, error)
        } else {
          // Other failing statuses, such as 404 or 500, lose their real code and are all reported
          // as -1.
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    }
  }

  companion object {
    /**
     * Forms the middle path segment, giving "/apiv2/kimi.wiki.v1.WikiService/GetOrCreateWiki".
     */
    const val SERVICE_NAME = "kimi.wiki.v1.WikiService"
  }
}
