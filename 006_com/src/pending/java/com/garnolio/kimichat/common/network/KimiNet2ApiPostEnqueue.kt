/*
 * Sends a POST through resp on Dispatchers.Default and routes the outcome to the callbacks, which
 * run in the caller's coroutine context. KimiNet2.resolveSuccess receives every response first.
 * After that, a 400 or 401 body is read as ErrorResponse and any other non-success status gets a
 * generic failure. Any Throwable in the block becomes a failure with code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * 请求实现如果报错，会自动回调到 onFailure 参数中
 *
 * @param path          请求路径
 * @param responseType  返回值类型
 * @param onSuccess     请求成功回调
 * @param onFailure     请求失败回调
 * @param body          请求体
 * @param queryParams   请求URL中携带的参数
 * @param useCommonHeader 是否使用通用的请求头
 * @param headerMap     请求时附加的请求头
 * @param host          自定义 Host
 */
internal suspend fun apiPostEnqueue(
    responseType: KClass<*>,
    onSuccess: suspend (response: Any?) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
    path: String,
    host: Host,
    body: Any?,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
) {
    try {
        val response = withContext(Dispatchers.Default) {
            resp(host, path, body, queryParams, useCommonHeader, headerMap)
        }
        // An octet-stream reply is only logged here and still goes through the normal handling
        // below.
        if (response.contentType() == ContentType.Application.OctetStream) {
            Log.e("KimiNet2", "event stream,请使用 stream 方法请求")
        }
        KimiNet2.resolveSuccess(response, responseType, onSuccess)
        if (response.status.value == 400 || response.status.value == 401) {// 错误信息将转换为错误类型并解析出来
            Log.e("KimiNet2", "onResponse: ${response.status.value}, errorBody : $response")
            val type = try {
                typeOf<ErrorResponse>()
            } catch (_: Throwable) {
                null
            }
            val error = response.call.bodyNullable(
                TypeInfo(
                    ErrorResponse::class,
                    type
                )
            ) as ErrorResponse
            // An empty server message falls back to the generic 请求失败 text, and the parsed
            // ErrorResponse travels with the failure.
            onFailure(KimiFailureResponse(response.status.value, error.message.ifEmpty { "请求失败" }, error))
        } else if (!response.status.isSuccess()) {
            onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
        }
    } catch (e: Throwable) {
        // 请求异常
        e.printStackTrace()
        // Code -1 marks a failure with no HTTP status. The ErrorResponse carries the path and the
        // exception message, or an empty string if the exception has none.
        onFailure(
            KimiFailureResponse(
                -1,
                "网络连接错误，请稍后重试",
                ErrorResponse("unexpected_network_error", path, e.message ?: "")
            )
        )
    }
}
