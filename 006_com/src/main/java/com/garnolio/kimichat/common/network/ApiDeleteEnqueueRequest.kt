/*
 * Sends a DELETE request to the host's base URL plus the path and reports the outcome through
 * callbacks rather than a return value. The request runs on Dispatchers.Default. The response is
 * first handed to KimiNet2.resolveSuccess together with onSuccess. Status 400 and 401 are then
 * parsed into an ErrorResponse for onFailure. Any other non-2xx status gets onFailure with a
 * generic message, and a 2xx status ends with no further calls. A Throwable anywhere in this
 * sequence, including one thrown from the callbacks, becomes onFailure with code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

suspend fun apiDeleteEnqueueRequest(
    responseType: KClass<*>,
    onSuccess: suspend ((Any) -> Unit),
    onFailure: suspend ((KimiFailureResponse) -> Unit),
    host: Host,
    path: String,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty
) {
    try {
        // 真正执行网络请求的地方
        val response = withContext(Dispatchers.Default) {
            KimiNet2.kimiKtor.prepareRequest {
                method = HttpMethod.Delete
                url(KimiNet2.apiBaseUrl(host) + path)
                // The query values are added as already encoded, so callers must encode them
                // themselves.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            }.execute()
        }
        // The cast only changes the static type so that resolveSuccess accepts responseType;
        // nothing is checked at runtime here.
        @Suppress("UNCHECKED_CAST")
        val kclass = responseType as KClass<Any>
        KimiNet2.resolveSuccess(response, kclass) { onSuccess(this) }
        when (response.status.value) {
            // 400 错误请求 ； 401 授权无效或过期，请重新登录
            400, 401 -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody = response.body<ErrorResponse>()

                // 错误信息为空时使用默认提示
                val errorMessage = if (errorBody.message.isEmpty()) {
                    "请求失败"
                } else {
                    errorBody.message
                }
                onFailure(KimiFailureResponse(response.status.value, errorMessage, errorBody))
            }
            else -> {
                if (response.status.isSuccess()) {
                    // 2xx 的状态码，都认为是请求成功
                    return
                }
                // For example, a 404 or 500 reaches this line with the real status code and no
                // error body.
                onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
            }
        }
    } catch (e: Throwable) {
        // Any failure, including one thrown by onSuccess, reaches the caller only as code -1 with
        // the network-error text.
        e.printStackTrace()
        onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
    }
}
