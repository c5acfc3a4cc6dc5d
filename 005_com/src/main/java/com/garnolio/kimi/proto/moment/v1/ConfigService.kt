/*
 * Fetches the app and web configuration from the moment config service over HTTP. Each public call
 * posts its request as JSON to "/apiv2/moment.v1.ConfigService/<Method>" through the private
 * rpcCall, which runs on Dispatchers.Default. rpcCall builds the request from the base URL for the
 * host, common headers and an optional timeout, records any region header, and then decodes the
 * body as the expected type on success or as ErrorResponseV2 otherwise.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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

/**
 * Only client.config.timeout is read from client; the requests themselves go through
 * KimiNet2.kimiKtor.
 */
class ConfigService(val client: KimiRpcClient = KimiRpcClient.default) {
  /**
   * The path ends in SERVICE_NAME followed by "/GetConfig", so it resolves to
   * "/apiv2/moment.v1.ConfigService/GetConfig".
   */
  suspend fun getConfig(
    request: GetConfigRequest,
  ): KimiResponse<GetConfigResponse> = rpcCall(
    path = "/" + "apiv2" + "/" + "moment.v1.ConfigService/GetConfig",
    body = request,
    timeout = client.config.timeout,
  )

  suspend fun getWebConfig(
    request: GetWebConfigRequest,
  ): KimiResponse<GetWebConfigResponse> = rpcCall(
    path = "/" + "apiv2" + "/" + "moment.v1.ConfigService/GetWebConfig",
    body = request,
    timeout = client.config.timeout,
  )

  // Sends the request on the shared Kimi client and maps the result; any failure becomes a -1 response.
  private suspend inline fun <reified T : Any> rpcCall(
    path: String,
    body: Any?,
    timeout: Long,
    host: Host = Host.Kimi,
    httpMethod: HttpMethod = HttpMethod.Post,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
    queryParams: Parameters = Parameters.Empty,
  ): KimiResponse<T> = withContext(Dispatchers.Default) {
    try {
      val httpClient = KimiNet2.kimiKtor
      val fullUrl = KimiNet2.apiBaseUrl(host) + path
      val builder = HttpRequestBuilder().apply {
        url(fullUrl)
        method = httpMethod
        // queryParams is appended already encoded; with the default Parameters.Empty, nothing is
        // added to the URL.
        url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // A null body sends neither a content type nor a body.
        if (body != null) {
          contentType(ContentType.Application.Json)
          setBody(body)
        }
        // A timeout of zero or less keeps the client's defaults; a timeout of 30000 sets the
        // request, connect and socket limits to 30000 ms each.
        if (timeout > 0L) {
          timeout {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
          }
        }
      }
      val resp = HttpStatement(builder, httpClient).execute()
      // The region is stored before the status is checked, so error responses update it too; a
      // missing or blank header leaves it unchanged.
      val region = resp.headers["x-user-region"]
      if (!region.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(region)
      }
      when {
        resp.status.isSuccess() -> {
          val code = resp.status.value
          val message = resp.status.description
          // The reified T lets typeInfo decode straight into GetConfigResponse or
          // GetWebConfigResponse, and code carries the HTTP status, such as 200.
          val data = resp.call.bodyNullable(typeInfo<T>()) as T
          KimiResponse(code, message, data)
        }
        !resp.status.isSuccess() -> {
          Log.e("KimiNet2") { "onResponse: ${resp.status.value}, errorBody : $resp" }
          // For a status such as 404, the error body's message becomes the response message and
          // data stays null.
          val error = resp.call.bodyNullable(typeInfo<ErrorResponseV2>()) as ErrorResponseV2
          Log.e("KimiNet2") { "onResponse body: $error" }
          KimiResponse(resp.status.value, error.message, null, errorV2 = error)
        }
        else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
      }
    } catch (e: Throwable) {
      // This also catches decoding failures and timeouts, not only connection errors.
      e.printStackTrace()
      KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    }
  }

  companion object {
    const val SERVICE_NAME: String = "moment.v1.ConfigService"
  }
}
