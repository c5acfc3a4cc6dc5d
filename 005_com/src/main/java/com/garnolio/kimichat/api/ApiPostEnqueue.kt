/*
 * Sends one POST request and reports the outcome through the two suspend callbacks instead of a
 * return value. The request runs on the IO dispatcher via executePost, and the HTTP status then
 * picks the path. Success bodies are parsed as BaseResponse, 400 and 401 bodies as ErrorResponse,
 * and other statuses get a generic failure. Anything thrown becomes a code -1 failure that carries
 * the path and the exception message.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun apiPostEnqueue(
    onSuccess: suspend (KimiSuccessResponse<BaseResponse>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
    path: String,
    host: Host,
    body: Any,
    queryParams: Parameters,
    useCommonHeader: Boolean,
    headerMap: StringValues
) {
    try {
        // Only the network call is moved to Dispatchers.IO; body parsing and both callbacks run in
        // the caller's context.
        val response: HttpResponse = withContext(Dispatchers.IO) {
            executePost(host, path, body, queryParams, useCommonHeader, headerMap)
        }
        // An octet-stream reply is only logged, not rejected, so it still goes through status
        // handling and body parsing.
        if (response.contentType() == ContentType.Application.OctetStream) {
            Log.e("KimiNet2") { "event stream,请使用 stream 方法请求" }
        }
        if (response.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: 200" }

            onSuccess(
                KimiSuccessResponse(
                    code = response.status.value,
                    data = response.body<BaseResponse>(),
                )
            )
        } else {
            // Only 400 and 401 are read as an ErrorResponse body; if that parse throws, the catch
            // block reports a -1 failure instead.
            if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                val errorResponse = response.body<ErrorResponse>()
                // An empty server message falls back to the generic failure text.
                onFailure(
                    KimiFailureResponse(
                        code = response.status.value,
                        message = errorResponse.message.ifEmpty { "请求失败" },
                        errorResponse = errorResponse,
                    )
                )
            } else {
                onFailure(
                    KimiFailureResponse(
                        code = response.status.value,
                        message = "请求失败",
                        errorResponse = null
                    )
                )
            }
        }
    } catch (e: Throwable) {
        // Any Throwable lands here, including parse errors and one thrown by onSuccess itself, so
        // onFailure can follow an onSuccess call.
        e.printStackTrace()
        // A null exception message becomes an empty detail string.
        val message = e.message ?: ""
        onFailure(
            KimiFailureResponse(
                code = -1,
                message = "网络连接错误，请稍后重试",
                errorResponse = ErrorResponse(
                    type = "unexpected_network_error",
                    msg = path,
                    detail = message,
                )
            )
        )
    }
}
