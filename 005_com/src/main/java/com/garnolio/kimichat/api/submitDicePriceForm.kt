/*
 * Runs the dice price request and turns its outcome into callbacks: a 2xx response is decoded as
 * DiceInfo for onSuccess, 400 and 401 are decoded as ErrorResponse for onFailure, any other status
 * fails with a generic message, and any thrown error fails with code -1.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.pay.model.DiceInfo
import io.ktor.client.call.body
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitDicePriceForm(
    onSuccess: (KimiSuccessResponse<DiceInfo>) -> Unit,
    onFailure: (KimiFailureResponse) -> Unit,
    host: Host,
    path: String,
    formParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
) {
    try {
        // Only the request runs on the IO dispatcher; decoding the body and calling the callbacks
        // happen back in the caller's context.
        val response = withContext(Dispatchers.IO) {
            getDicePriceRequest(
                host, path, formParams, useCommonHeader, headerMap
            )
        }
        if (response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: 200" }
            val data = response.body<DiceInfo>()
            onSuccess(KimiSuccessResponse(response.status.value, data))
        } else {
            when (response.status.value) {
                // 400 and 401 carry an error body with a server message
                400, 401 -> {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val errorBody = response.body<ErrorResponse>()
                    // An empty server message is replaced by the same generic text used for other
                    // statuses, but the parsed ErrorResponse is still attached.
                    onFailure(
                        KimiFailureResponse(
                            response.status.value,
                            errorBody.message.takeIf { it.isNotEmpty() } ?: "请求失败",
                            errorBody
                        )
                    )
                }

                // Because isSuccess already covers 2xx, this arm matches every remaining status,
                // such as 404 or 500, and no body is parsed for them.
                !in 200..299 -> {
                    onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
                }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Any throw in the request or while decoding a body ends here with status -1 and no error
        // body.
        onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
    }
}
