/*
 * Sends a request with the caller's HTTP method to the host's base URL plus path and turns the
 * outcome into a KimiResponse. A 2xx reply carries its decoded body. A 400 or 401 reply is logged
 * and decoded as ErrorResponse. Any other status, or any thrown error, falls through to a generic
 * response with code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 调用delete类型的api接口
 * 400/401 时解析错误信息，其他失败或异常时返回网络错误
 */
internal suspend fun apiDeleteRequest(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Any?>{
    try {
        KimiNet2.apply {
            val response = kimiKtor.prepareRequest(apiBaseUrl(host) + path) {
                method = httpMethod
                url {
                    encodedParameters.appendAll(queryParams)
                }
                headers(addHeader(useCommonHeader, headerMap))
                // When body is null, the request gets neither a body nor a JSON content type.
                body?.let {
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }
                // A timeout of zero or less sets no per-request limit here; for example, 5000 caps
                // this call at five seconds.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                    }
                }
            }.execute()
            if (response.status.isSuccess()) {
                return KimiResponse(
                    code = response.status.value,
                    msg = response.status.description,
                    data = response.body()
                )
            } else if (response.status.value == 400
                || response.status.value == 401
            ) {
                Log.e("KimiNet2") { errorLog(response) }
                // If the error body cannot be decoded, the exception is caught below and the
                // generic -1 response is returned instead.
                val errorResponse = response.body<ErrorResponse>()
                return KimiResponse(
                    code = response.status.value,
                    msg = errorResponse.message,
                    null,
                    errorRsp = errorResponse
                )
            }
        }
    } catch (e: Throwable){
        // Exceptions are only printed, and control continues to the fallback return.
        e.printStackTrace()
    }
    // Reached for statuses outside 2xx, 400 and 401, and after any exception. Code -1 is not an
    // HTTP status, so it sets this case apart from server replies.
    return KimiResponse(
        code = -1,
        msg = "网络连接错误，请稍后重试",
        data = null
    )
}
