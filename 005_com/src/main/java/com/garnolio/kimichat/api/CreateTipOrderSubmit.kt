/*
 * Submits a tip order form on the IO dispatcher and reports the outcome through onSuccess or
 * onFailure. A 2xx status parses the body as TipOrder, 400 and 401 parse an ErrorResponse, and any
 * other status fails without an error body.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.pay.model.TipOrder
import io.ktor.client.call.body
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 创建投喂订单
 */
internal suspend fun createTipOrderSubmit(
    onSuccess: (response: KimiSuccessResponse<TipOrder>) -> Unit,
    onFailure: (response: KimiFailureResponse) -> Unit,
    host: Host,
    path: String,
    formParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
) = try {
    // Only the request runs on Dispatchers.IO; the status checks and callbacks run back on the
    // caller's dispatcher.
    val response = withContext(Dispatchers.IO) {
        // The same form post with headers as the dice price request.
        getDicePriceRequest(host, path, formParams, useCommonHeader, headerMap)
    }
    if (response.status.isSuccess()) {
        Log.e("KimiNet2") { "onResponse: 200" }
        // The body is parsed only after the status check, so a parse error here reaches the catch
        // as a -1 failure.
        onSuccess(KimiSuccessResponse(response.status.value, response.body<TipOrder>()))
    } else if (response.status.value == 400 || response.status.value == 401) {
        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
        // An empty message in the error body falls back to the generic failure text.
        val errorBody = response.body<ErrorResponse>()
        onFailure(
            KimiFailureResponse(
                response.status.value,
                errorBody.message.ifEmpty { "请求失败" },
                errorBody,
            )
        )
    } else {
        // Other non-2xx statuses, such as 500, keep their status code but carry no error body.
        onFailure(
            KimiFailureResponse(
                response.status.value,
                "请求失败",
                null,
            )
        )
    }
} catch (e: Throwable) {
    e.printStackTrace()
    // Any throwable, whether from the request, a body parse or a callback, becomes code -1 with
    // the network error text.
    onFailure(
        KimiFailureResponse(
            -1,
            "网络连接错误，请稍后重试",
        )
    )
}
