/*
 * Sends one HTTP request to the API base for the given host and path and wraps the outcome in a
 * KimiResponse of SearchUsersResponse. The reply's region header is recorded before the status is
 * read. Success gives the parsed body, an error status gives the parsed ErrorResponseV2, and any
 * thrown failure gives code -1.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

suspend inline fun searchUsersRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<SearchUsersResponse> = try {
    val webRsp =
        KimiNet2.kimiKtor.request {
            url("${KimiNet2.apiBaseUrl(host)}$path")
            method = httpMethod
            // Values go through encodedParameters, so they must already be percent-encoded and are
            // not escaped again.
            url { encodedParameters.appendAll(queryParams) } // 直接添加原始参数
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // OutgoingContent is sent as is; any other object is serialized with type info of
                // Any.
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    setBody(body, TypeInfo(Any::class, typeOf<Any>()))
                }
            }
            // A timeout of zero or below leaves the client defaults; 5000 sets all three limits to
            // 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }

    // This runs before the status check, so error replies update the region too.
    val regionCode = webRsp.headers["x-user-region"]
    if (!regionCode.isNullOrBlank()) {
        KimiDataCenter.updateUserRegion(regionCode)
    }

    if (webRsp.status.isSuccess()) {
        KimiResponse(
            code = webRsp.status.value,
            message = webRsp.status.description,
            data = webRsp.body<SearchUsersResponse>(),
        )
    } else if (!webRsp.status.isSuccess()) {
        Log.e("KimiNet2") { "onResponse: ${webRsp.status.value}, errorBody : $webRsp" }
        // If the error body can't be read as ErrorResponseV2, the exception goes to the catch
        // below.
        val errorBody = webRsp.body<ErrorResponseV2>()
        Log.e("KimiNet2") { "onResponse body: $errorBody" }
        KimiResponse(
            code = webRsp.status.value,
            message = errorBody.message,
            data = null,
            errorV2 = errorBody,
        )
    } else {
        KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null,
        )
    }
} catch (e: Throwable) {
    // Any failure in sending or reading a body ends here as code -1 with the fixed message and is
    // not rethrown.
    e.printStackTrace()
    KimiResponse(
        code = -1,
        message = "网络连接错误，请稍后重试",
        data = null,
    )
}
