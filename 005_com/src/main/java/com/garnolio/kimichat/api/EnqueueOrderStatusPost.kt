/*
 * Sends a POST through executePost on the IO dispatcher and turns the reply into callbacks. A 2xx
 * reply goes to onSuccess, with its body decoded as OrderStatus. A 400 or 401 reply goes to
 * onFailure with a decoded ErrorResponse. Any other status goes to onFailure with no error body.
 * Anything thrown on the way maps to onFailure with status -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.pay.model.OrderStatus
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取订单状态的 POST 请求，请求在 IO 线程执行，结果通过 onSuccess / onFailure 回调
 */
suspend inline fun enqueueOrderStatusPost(
    host: Host,
    path : String,
    body: Any?,
    queryParams: Parameters = Parameters.Empty,
    useCommonHeader: Boolean = true,
    headerMap: StringValues = StringValues.Empty,
    onSuccess: suspend (succ: KimiSuccessResponse<OrderStatus>) -> Unit,
    onFailure: suspend (fail: KimiFailureResponse) -> Unit
) {
    try {
        // Only the request runs on Dispatchers.IO. Body decoding and both callbacks run in the
        // caller's context.
        val response = withContext(Dispatchers.IO) {
            executePost(host, path, body, queryParams, useCommonHeader, headerMap)
        }
        // An octet-stream reply is only logged, and control still falls through to the status
        // checks below.
        if (response.contentType() == ContentType.Application.OctetStream) {
            Log.e("KimiNet2") { "event stream,请使用 stream 方法请求" }
        }
        if (response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: 200" }
            val httpStatus = response.status.value
            // Decoding happens inside the try. A body that can't be read as OrderStatus, or an
            // exception thrown by onSuccess, ends in the catch and calls onFailure with -1.
            onSuccess(KimiSuccessResponse(httpStatus,response.call.body<OrderStatus>()))
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            val error = response.call.body<ErrorResponse>()
            val httpStatus = response.status.value
            // An empty server message is swapped for the generic failure text, so a 401 with
            // message "" still reports a non-empty msg.
            val msg = error.message.ifEmpty { "请求失败" }
            onFailure(KimiFailureResponse(httpStatus,msg,error))
        } else {
            // Other non-2xx statuses, such as 404 or 500, are not decoded, so the error is null.
            onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Here -1 stands for a failure with no HTTP status. The ErrorResponse keeps the path and
        // the exception message, or "" when there is none.
        onFailure(
            KimiFailureResponse(
                -1,
                "网络连接错误，请稍后重试",
                ErrorResponse("unexpected_network_error", path, e.message ?: ""),
            )
        )
    }
}
