/*
 * Sends one publish-deployment HTTP call through the shared Ktor client from KimiNet2 and wraps
 * every outcome in a KimiResponse instead of throwing. The request joins the host's API base URL
 * with the path, appends the query parameters as already encoded, and takes its headers from
 * KimiNet2.addHeader. A non-blank x-user-region header updates KimiDataCenter before the status is
 * checked, so error responses update it too. A success status decodes the body as
 * PublishDeploymentResponse, any other status decodes it as ErrorResponseV2, and a thrown error
 * becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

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

internal suspend fun publishDeploymentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<PublishDeploymentResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        var builder = HttpRequestBuilder().apply {
            url(KimiNet2.apiBaseUrl(host) + path)
            this.method = httpMethod
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no payload and sets no JSON content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // Only a positive value installs limits, and the same value is used for all three:
            // 5000 gives 5000 ms each, while 0 keeps the client defaults.
            if (timeout > 0) timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
        val statement = HttpStatement(builder, client)
        val response = statement.execute()
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }
        if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<PublishDeploymentResponse>(),
            )
        } else {
            if (response.status.isSuccess()) {
                val errorMsg = "网络连接错误，请稍后重试"
                return KimiResponse(
                    code = -1,
                    message = errorMsg,
                    data =  null,
                )
            }
            Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
            // The error body's message becomes the response message and the whole body is kept as
            // errorV2, with the HTTP status as the code.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: " + errorBody }
            KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
        val errorMsg = "网络连接错误，请稍后重试"
        KimiResponse(
            code = -1,
            message = errorMsg,
            data =  null,
        )
    }
}
