/*
 * Sends one HTTP request through the shared Ktor client to the base URL for the given host plus
 * path, then wraps the outcome in a KimiResponse. A success status yields the decoded
 * ListMomentAskKimiQuestionsResponse. An error status yields the decoded ErrorResponseV2 with the
 * HTTP code. Any thrown exception yields code -1 with a generic message. The x-user-region
 * response header is copied into KimiDataCenter before the status is checked.
 */
package com.garnolio.kimi.proto.moment.v1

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

suspend fun listMomentAskKimiQuestionsRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListMomentAskKimiQuestionsResponse> {
    try {
        // 网络请求
        val httpClient: HttpClient = KimiNet2.kimiKtor
        // Plain string concatenation, so no slash is inserted between the base URL and the path.
        val url = KimiNet2.apiBaseUrl(host) + path
        val response = httpClient.request {
            url(url)
            this.method = httpMethod
            // encodedParameters takes queryParams as already URL-encoded, and appends them after
            // any query string the path itself already carries.
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                // 如果请求的body已经被序列化为字符串或其他形式，直接写入
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    // 如果request直接传递一个对象进来，这里就会将其序列化
                    setBody(body)
                }
            }
            // A timeout of zero or less leaves the client's own timeouts in place, while a
            // positive value sets the request, connect and socket limits alike.
            if(timeout > 0){
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // 更新DataCenter中的user_region
        response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let {
            KimiDataCenter.updateUserRegion(it)
        }
        if (response.status.isSuccess()) {
            return KimiResponse<ListMomentAskKimiQuestionsResponse>(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ListMomentAskKimiQuestionsResponse>()
            )
        } else {
            if (response.status.isSuccess()) {
                return KimiResponse<ListMomentAskKimiQuestionsResponse>(
                    code = -1, message = "网络连接错误，请稍后重试", data = null
                )
            } else {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                // If the error body cannot be decoded as ErrorResponseV2, the exception reaches
                // the catch below and code -1 is returned.
                val errorResponse: ErrorResponseV2 = response.body()
                Log.e("KimiNet2") {
                    "onResponse body: $errorResponse"
                }
                return KimiResponse<ListMomentAskKimiQuestionsResponse>(
                    code = response.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorV2 = errorResponse
                )
            }
        }
    } catch (e: Throwable) {
        // Timeouts, connection failures and body decoding errors all end here with code -1 and
        // null data.
        e.printStackTrace()
        return KimiResponse<ListMomentAskKimiQuestionsResponse>(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
