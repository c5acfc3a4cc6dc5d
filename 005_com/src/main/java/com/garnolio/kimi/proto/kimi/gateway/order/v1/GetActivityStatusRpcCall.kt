/*
 * Sends an HTTP request to a KimiNet2 host and wraps the outcome in a KimiResponse carrying
 * GetActivityStatusResponse. The URL is the host's base URL joined with the path, and a builder
 * lambda adds the query parameters, headers, an optional JSON body and an optional timeout before
 * the statement runs on the shared Ktor client. A non-blank x-user-region response header updates
 * KimiDataCenter before the status is checked. A success status decodes the typed body, any other
 * status decodes and logs an ErrorResponseV2, and any thrown Throwable returns code -1 with a
 * fixed message.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.garnolio.kimi.proto.kimi.gateway.order.v1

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
import io.ktor.http.content.OutgoingContent
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

internal suspend fun getActivityStatusRpcCall(host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters): KimiResponse<GetActivityStatusResponse> {
    try {
    val client = KimiNet2.kimiKtor
    val hostUrl = KimiNet2.apiBaseUrl(host)
    val url = hostUrl + path
    // The parameters are added through encodedParameters, so callers must pass values that are
    // already URL-encoded.
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
        url(url)
        method = httpMethod
        this.url { encodedParameters.appendAll(queryParams) }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        body?.let{
            contentType(ContentType.Application.Json)
            // OutgoingContent is sent as it is with no body type, while any other object is tagged
            // with TypeInfo for Any before it is sent.
            if (it is OutgoingContent) {
                setBody(it)
                bodyType = null
            } else {
                setBody(it as Any)
                bodyType = TypeInfo(Any::class, typeOf<Any>())
            }
        }
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    val httpStatement = HttpStatement(
    HttpRequestBuilder().apply(requestBuilder),
    client
    )
    val response = httpStatement.execute()
    // A blank region value is ignored, so the stored user region changes only when the server
    // sends real text.
    response.headers["x-user-region"]?.let{
        if (it.isNotBlank()) {
            KimiDataCenter.updateUserRegion(it)
        }
    }
    // For example, a 404 status takes the error branch, and the returned KimiResponse carries code
    // 404 and the error body's message.
    return if (response.status.isSuccess()){
        val getActivityStatusResponse = response.call.bodyNullable(TypeInfo(GetActivityStatusResponse::class, typeOf<GetActivityStatusResponse>())) as GetActivityStatusResponse
        KimiResponse(code = response.status.value,
        message = response.status.description,
        data = getActivityStatusResponse)
    }else if (!response.status.isSuccess()){
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        val errorBody = response.call.bodyNullable(TypeInfo(ErrorResponseV2::class, typeOf<ErrorResponseV2>())) as ErrorResponseV2
        Log.e("KimiNet2") { "onResponse body: $errorBody" }
        KimiResponse(code = response.status.value,
        message = errorBody.message, data = null, errorV2 = errorBody)
    }else{
        KimiResponse<GetActivityStatusResponse>(code = -1,
        message = "网络连接错误，请稍后重试", data = null)
    }
    } catch (e: Throwable) {
        e.printStackTrace()
            return KimiResponse<GetActivityStatusResponse>(code = -1,
            message = "网络连接错误，请稍后重试", data = null)
    }
}
