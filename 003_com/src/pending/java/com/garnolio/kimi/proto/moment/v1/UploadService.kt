/*
 * Client calls to the moment.v1 upload service that post JSON requests over a shared Ktor client
 * and wrap each outcome in a KimiResponse. Both calls follow the same path: build a URL from the
 * service name and method, attach KimiNet2 headers, post the request as JSON on
 * Dispatchers.Default, then map the HTTP status to a result. Errors are returned inside
 * KimiResponse rather than thrown.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class UploadService(
    public val client: KimiRpcClient = KimiRpcClient.default,
) {
  /**
   * Posts the request to GeneratePresignedURL and returns the decoded response on any 2xx status.
   */
  public suspend fun generatePresignedURL(request: GeneratePresignedURLRequest): KimiResponse<GeneratePresignedURLResponse> =
      withContext(Dispatchers.Default) {
        try {
          val body: Any = request
          val response = KimiNet2.kimiKtor.request {
            // Joins the Kimi base URL, "/apiv2/", the service name and the method, giving a path
            // ending in /apiv2/moment.v1.UploadService/GeneratePresignedURL.
            url(KimiNet2.apiBaseUrl(Host.Kimi) + "/apiv2/" + "$SERVICE_NAME/GeneratePresignedURL")
            method = HttpMethod.Post
            // Adds no query parameters, since Parameters.Empty carries nothing.
            url { encodedParameters.appendAll(Parameters.Empty) }
            // Headers come from KimiNet2.addHeader with no extra values supplied.
            headers(KimiNet2.addHeader(true, StringValues.Empty))
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          if (response.status.isSuccess()) {
            // On success the code and message are the HTTP status value and description, for
            // example 200 with its standard description.
            val code = response.status.value
            val message = response.status.description
            KimiResponse(code, message, response.body<GeneratePresignedURLResponse>())
          } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val error = response.body<ErrorResponse>()
            KimiResponse(response.status.value, error.message, null, error)
          } else {
            // Every other status maps to code -1 and a fixed message, with no body.
            KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
          }
        } catch (e: Throwable) {
          e.printStackTrace()
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      }

  /**
   * Same flow as generatePresignedURL, but posts to CreateFile and decodes a CreateFileResponse.
   */
  public suspend fun createFile(request: CreateFileRequest): KimiResponse<CreateFileResponse> =
      withContext(Dispatchers.Default) {
        try {
          val body: Any = request
          val response = KimiNet2.kimiKtor.request {
            url(KimiNet2.apiBaseUrl(Host.Kimi) + "/apiv2/" + "$SERVICE_NAME/CreateFile")
            method = HttpMethod.Post
            url { encodedParameters.appendAll(Parameters.Empty) }
            headers(KimiNet2.addHeader(true, StringValues.Empty))
            contentType(ContentType.Application.Json)
            setBody(body)
          }
          if (response.status.isSuccess()) {
            val code = response.status.value
            val message = response.status.description
            KimiResponse(code, message, response.body<CreateFileResponse>())
          } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val error = response.body<ErrorResponse>()
            KimiResponse(response.status.value, error.message, null, error)
          } else {
            KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
          }
        } catch (e: Throwable) {
          e.printStackTrace()
          KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }
      }

  public companion object {
    /**
     * Used as the path segment between "/apiv2/" and the method name in every request URL.
     */
    public const val SERVICE_NAME: String = "moment.v1.UploadService"
  }
}
