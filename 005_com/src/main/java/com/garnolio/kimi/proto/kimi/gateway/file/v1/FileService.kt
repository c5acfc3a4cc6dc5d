/*
 * Calls the GetFileParseProgress method of the gateway file service as a JSON POST and wraps the
 * outcome in a KimiResponse. The request is built with Ktor against the Kimi API base URL, given
 * the common headers and the client's configured timeout, and run on Dispatchers.Default. Any
 * region header is stored in KimiDataCenter before the body is decoded. A success status yields
 * the typed response, a failure status yields a decoded ErrorResponseV2, and any thrown error
 * yields code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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

/**
 * Only client.config.timeout is read from the client here.
 */
class FileService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    companion object {
        /**
         * Forms the middle of the request path, giving
         * "/apiv2-files/kimi.gateway.file.v1.FileService/GetFileParseProgress".
         */
        const val SERVICE_NAME: String = "kimi.gateway.file.v1.FileService"
    }
    suspend fun getFileParseProgress(request: GetFileParseProgressRequest): KimiResponse<GetFileParseProgressResponse> {
        val path = "/apiv2-files/${SERVICE_NAME}/GetFileParseProgress"
        val requestBody: Any = request
        // A value of zero or below skips the timeout block further down, so no per-request timeout
        // is set.
        val timeoutMillis = client.config.timeout
        val host = Host.Kimi
        val urlParams = Parameters.Empty
        val headers = StringValues.Empty
        val useCommonHeader = true
        val method = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                // The path is appended to the base URL by plain string concatenation.
                val url = KimiNet2.apiBaseUrl(host).plus(path)
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.method = method
                builder.url {
                    encodedParameters.appendAll(urlParams)
                }
                // useCommonHeader is true, so KimiNet2.addHeader is asked to include its common
                // headers along with the empty extra set.
                builder.headers(KimiNet2.addHeader(useCommonHeader, headers))

                if (requestBody != null) {
                    builder.contentType(ContentType.Application.Json)
                    builder.setBody(requestBody)
                }
                // The same value bounds the whole request, the connect and the socket reads.
                if (timeoutMillis > 0L) {
                    builder.timeout {
                        requestTimeoutMillis = timeoutMillis
                        connectTimeoutMillis = timeoutMillis
                        socketTimeoutMillis = timeoutMillis
                    }
                }
                val requestStatement = HttpStatement(builder, kimiKtor)
                val response = requestStatement.execute()
                // The server reports the user's region in a response header
                val userRegion = response.headers["x-user-region"]
                // A missing or blank header leaves the stored region untouched.
                if (userRegion?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(userRegion)
                }
                if (response.status.isSuccess()) {
                    val result: GetFileParseProgressResponse = response.call.body<GetFileParseProgressResponse>()
                    KimiResponse(response.status.value, response.status.description, data = result)
                } else if (!response.status.isSuccess()) {
                    Log.e("KimiNet2") {
                        "onResponse: ${response.status.value}, errorBody : $response"
                    }
                    // If this decode throws, the catch below turns the result into code -1.
                    val errorBody = response.call.body<ErrorResponseV2>()
                    Log.e("KimiNet2") {
                        "onResponse body: $errorBody"
                    }
                    // Keeps the HTTP status code, takes the message from the error body and leaves
                    // data null.
                    KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
                } else {
                    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            }
        }
    }
}
