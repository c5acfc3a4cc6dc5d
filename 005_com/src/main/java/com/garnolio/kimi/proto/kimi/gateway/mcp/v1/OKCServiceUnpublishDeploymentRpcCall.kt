/*
 * Sends one HTTP request through the shared client from KimiNet2 and turns the reply into a
 * KimiResponse carrying an UnpublishDeploymentResponse. The request is built from the host's base
 * URL plus path, the query parameters, merged headers, an optional JSON body and an optional
 * timeout. After the reply arrives, a region header updates KimiDataCenter, and the status then
 * picks which body type is decoded. Anything thrown along the way becomes a code -1 response
 * rather than escaping.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.typeInfo

public suspend inline fun unpublishDeploymentRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    queryParams: Parameters,
    body: Any?,
    timeout: Long,
): KimiResponse<UnpublishDeploymentResponse> = try {
    val kimiKtor = KimiNet2.kimiKtor
    val url = KimiNet2.apiBaseUrl(host) + path
    val response = kimiKtor.request {
        this.url(url)
        this.method = httpMethod
        this.url {
            // appendAll adds the given parameters to any already parsed from the URL string;
            // repeated names are kept.
            parameters.appendAll(queryParams)
        }
        this.headers(
            KimiNet2.addHeader(useCommonHeader, headerMap)
        )
        // A null body sends no body and no JSON content type.
        if (body != null) {
            contentType(ContentType.Application.Json)
            when (body) {
                is OutgoingContent -> {
                    setBody(body)
                    // OutgoingContent is sent as it is, so no type info is attached for
                    // serialization.
                    bodyType = null
                }

                else -> {
                    setBody(body)
                    bodyType = typeInfo<Any>()
                }
            }
        }
        // Zero or a negative value leaves the client's own timeout in place.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
            }
        }
    }

    // The server reports the user's region in a response header.
    val region = response.headers["x-user-region"]
    // Blank values are ignored, so the stored region is only replaced by a non-blank one.
    if (region != null && region.isNotBlank()) {
        KimiDataCenter.updateUserRegion(region)
    }

    // isSuccess accepts status codes 200 to 299.
    if (response.status.isSuccess()) {
        KimiResponse(
            code = response.status.value,
            message = response.status.description,
            data = response.call.body<UnpublishDeploymentResponse>(),
        )
    } else {
        if (response.status.isSuccess()) {
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        } else {
            Log.e("KimiNet2") { response.toString() }
            // If the error body cannot be decoded as ErrorResponseV2, the exception lands in the
            // catch below and yields code -1.
            val errorBody =
                response.call.body<ErrorResponseV2>()
            Log.e("KimiNet2") { errorBody.toString() }
            KimiResponse(
                code = response.status.value,
                message = errorBody.message,
                data = null,
                errorV2 = errorBody,
            )
        }
    }
} catch (t: Throwable) {
    t.printStackTrace()
    KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
}
