/*
 * Sends a form request off the calling dispatcher and hands the outcome to callbacks instead of
 * returning it. The request goes through submitFormEnqueueResponse on Dispatchers.Default. Success
 * handling is left to resolveSuccess with onSuccess, while error statuses and any thrown exception
 * end in onFailure.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : Any> submitFormEnqueueBody(
    responseType: KClass<T>,
    onSuccess: (KimiSuccessResponse<T>) -> Unit,
    onFailure: (KimiFailureResponse) -> Unit,
    host: Host,
    path: String,
    formParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues,
) {
    try {
        // Because withContext returns to the caller's context, the callbacks below run on the
        // caller's dispatcher.
        val response = withContext(Dispatchers.Default) {
            submitFormEnqueueResponse(host, path, formParams, useCommonHeader, headerMap)
        }
        KimiNet2.resolveSuccess(response, responseType) { onSuccess(this) }

        when {
            // A 400 or 401 carries a parsed ErrorResponse, and an empty message falls back to the
            // generic text.
            response.status.value == 400 || response.status.value == 401 -> {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                val errorBody = response.body<ErrorResponse>()
                onFailure(KimiFailureResponse(response.status.value, errorBody.message.ifEmpty { "请求失败" }, errorBody))
            }

            !response.status.isSuccess() -> {
                onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
    }
}
