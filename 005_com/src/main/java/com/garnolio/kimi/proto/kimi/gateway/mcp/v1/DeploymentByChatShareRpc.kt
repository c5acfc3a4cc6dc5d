/*
 * Performs one HTTP call through the shared Ktor client and turns every outcome into a
 * KimiResponse of GetDeploymentByChatShareResponse. The request is built from host, path, query
 * parameters, headers, an optional JSON body and an optional timeout, then executed. A region
 * header from the response is passed to KimiDataCenter before the status is checked. A 2xx status
 * decodes the body as data, other statuses decode ErrorResponseV2, and any thrown exception
 * becomes code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues

/**
 * Runs the getDeploymentByChatShare request and wraps the outcome in a KimiResponse;
 * any failure yields a network error response.
 */
public val deploymentByChatShareRpc: suspend (host: Host, path: String, httpMethod: HttpMethod,
        useCommonHeader: Boolean, headerMap: StringValues, requestBody: Any?, timeoutMillis: Long,
        queryParams: Parameters) -> KimiResponse<GetDeploymentByChatShareResponse> = {
        host, path, httpMethod, useCommonHeader, headerMap, requestBody, timeoutMillis, queryParams ->
    try {
        val client: HttpClient = KimiNet2.kimiKtor
        // The path is appended to the base URL as given, with no slash added or removed.
        val url = KimiNet2.apiBaseUrl(host) + path

        val resp: HttpResponse = client.prepareRequest {
            url(url)
            method = httpMethod
            // Values go into encodedParameters, so they are expected to be encoded already and are
            // not escaped again.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // Content-Type is set only when a body exists, so a null body sends neither.
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                when (requestBody) {
                    is OutgoingContent -> {
                        setBody(requestBody)
                    }
                    else -> {
                        setBody(requestBody)
                    }
                }
            }
            // Zero or negative keeps the client's default timeouts; 5000 gives 5000 ms for
            // request, connect and socket alike.
            if(timeoutMillis > 0) {
                timeout {
                    requestTimeoutMillis = timeoutMillis
                    connectTimeoutMillis = timeoutMillis
                    socketTimeoutMillis = timeoutMillis
                }
            }
        }.execute()

        // 从响应头中获取用户区域信息
        val userRegion = resp.headers["x-user-region"]
        // A missing or blank header leaves the stored region unchanged.
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }

        if (resp.status.isSuccess()) {
            // The HTTP status itself becomes the code, such as 200 with the description "OK".
            val code = resp.status.value
            val message = resp.status.description

            val data = resp.body<GetDeploymentByChatShareResponse>()

            KimiResponse(
                code = code,
                message = message,
                data = data,
            )
        } else {
            if (resp.status.isSuccess()) {
                KimiResponse<GetDeploymentByChatShareResponse>(-1, "网络连接错误，请稍后重试", null)
            } else {
                Log.e("KimiNet2") {
                    "onResponse: ${resp.status.value}, errorBody : $resp"
                }
                // If the error body is not shaped like ErrorResponseV2, decoding throws and the
                // catch returns -1 instead of the HTTP status.
                val errorBody = resp.body<ErrorResponseV2>()
                Log.e("KimiNet2") {
                    "onResponse body: $errorBody"
                }
                // A 404, for example, yields code 404, the error body's message, null data and
                // errorV2 set.
                KimiResponse<GetDeploymentByChatShareResponse>(
                    resp.status.value,
                    errorBody.message,
                    null,
                    errorV2 = errorBody,
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // -1 marks outcomes with no usable HTTP result: connection failures, timeouts and body
        // decoding errors.
        KimiResponse<GetDeploymentByChatShareResponse>(-1, "网络连接错误，请稍后重试", null)
    }
}
