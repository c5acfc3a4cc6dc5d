/*
 * Sends one HTTP request to the API base URL for the given host plus path, and wraps the result in
 * a KimiResponse that carries no data. Query parameters are appended as already encoded, headers
 * come from KimiNet2.addHeader, and a non-null body is sent as JSON. A non-blank x-user-region
 * response header is passed to KimiDataCenter before the status is checked. Any exception becomes
 * code -1 with a fixed message instead of being thrown.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

class ActivateArtifactShareRpcCall(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {
    /**
     * Calling the object performs the request, and each call sends a new request built from the
     * same constructor values.
     */
    suspend operator fun invoke(): KimiResponse<Unit> {
        try {
            val httpClient = KimiNet2.kimiKtor
            val fullUrl = KimiNet2.apiBaseUrl(host) + path
            val response: HttpResponse = httpClient.request {
                url(fullUrl)
                method = httpMethod
                url {
                    // Values go into encodedParameters, so they must already be percent-encoded;
                    // repeated names are appended as repeated parameters.
                    queryParams.let { initialParams ->
                        encodedParameters.appendAll(initialParams)
                    }
                }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                body?.let {
                    contentType(ContentType.Application.Json)
                    when (it) {
                        is OutgoingContent -> setBody(it)
                        else -> setBody(it)
                    }
                }
                // A timeout of zero or less leaves the client's own timeouts unchanged; a positive
                // value such as 5000 sets the request, connect and socket limits to 5000 ms each.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            }
            // This runs for both success and error statuses, so the stored region changes even
            // when the call fails.
            response.headers["x-user-region"]?.takeUnless { it.isBlank() }?.let {
                KimiDataCenter.updateUserRegion(it)
            }
            return when {
                response.status.isSuccess() -> {
                    val success = response.body<Unit>()
                    KimiResponse(
                        code = response.status.value,
                        message = response.status.description,
                        data = success,
                    )
                }
                !response.status.isSuccess() -> {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // The error body is parsed as ErrorResponseV2; if parsing throws, the catch
                    // below returns the generic -1 response.
                    val errorBody: ErrorResponseV2 = response.body()
                    Log.e("KimiNet2") { "onResponse body: $errorBody" }
                    KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
                }
                else -> KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null,
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return KimiResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                data = null,
            )
        }

    }
}
