/*
 * Sends a request off the main thread, passes every response to KimiNet2.resolveSuccess, then
 * reports failure statuses through onFailure. A 400 or 401 response body is parsed as an
 * ErrorResponse. Any other non-success status gets a generic message. A thrown error at any step,
 * including inside resolveSuccess or the callbacks, becomes a failure with code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在后台线程发起请求，成功结果交给 [KimiNet2.resolveSuccess] 处理，
 * 400/401 或其他失败状态以及请求异常都通过 [onFailure] 回调。
 */
internal suspend fun apiPostEnqueue(
    responseType: KClass<*>,
    onSuccess: suspend KimiSuccessResponse<Any?>.() -> Unit,
    onFailure: suspend KimiFailureResponse.() -> Unit,
    host: Host,
    path: String,
    queryParams: Parameters,
    headerMap: StringValues,
    useCommonHeader: Boolean = true,
    body: Any? = null,
) {
    try {
        val resultDeferred = withContext(Dispatchers.Default) {
            sendRequest(host, path, useCommonHeader, headerMap, body, queryParams)
        }

        // An octet-stream response is only logged; processing carries on.
        resultDeferred.takeIf { it.contentType() == ContentType.Application.OctetStream }?.let {
            Log.e("KimiNet2") { "event stream,请使用 stream 方法请求" }
        }

        // Runs before the status is examined, so it receives failed responses too.
        KimiNet2.resolveSuccess(resultDeferred, responseType, onSuccess)

        when (val failureCode = resultDeferred.status.value) {
            400, 401 -> {
                Log.e("KimiNet2") { "请求失败，code=$failureCode" }

                // If this body cannot be parsed, the exception falls through to the catch block
                // and is reported as code -1.
                val response = resultDeferred.body<ErrorResponse>()
                onFailure.invoke(
                    KimiFailureResponse(
                        failureCode,
                        response.message.ifEmpty { "请求失败" },
                        response
                    )
                )
            }

            else -> {
                // Success codes outside 400/401 add no further callback here.
                if (!resultDeferred.status.isSuccess()) {
                    onFailure.invoke(KimiFailureResponse(failureCode, "请求失败", null))
                }
            }
        }
    } catch (e: Throwable) {
        // The request path is stored in the ErrorResponse, and a null exception message becomes an
        // empty string.
        e.printStackTrace()
        onFailure.invoke(
            KimiFailureResponse(
                -1,
                "网络连接错误，请稍后重试",
                ErrorResponse("unexpected_network_error", path, e.message ?: "")
            )
        )
    }
}
