/*
 * Runs one GET request through ApiGetEnqueueResp and routes the result to the caller's callbacks.
 * KimiNet2.resolveSuccess gets every response first. Statuses 400 and 401 then report the parsed
 * ErrorResponse, other non-success statuses report a generic failure, and any exception becomes
 * failure code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApiGetEnqueue(
    private val responseType: KClass<*>,
    private val onSuccess: suspend (Any?) -> Unit,
    private val onFailure: suspend (KimiFailureResponse) -> Unit,
    private val host: Host,
    private val useCommonHeader:Boolean,
    private val headerMap: StringValues?,
    private val path: String,
    private val queryParams: Parameters,
) {

    @Suppress("SpellCheckingInspection")
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The request itself runs on Dispatchers.Default, and only the finished response comes
            // back to the caller's context.
            val resp = withContext(Dispatchers.Default) {
                ApiGetEnqueueResp(host, useCommonHeader, headerMap, path, queryParams).invoke(scope)
            }
            // This is called before any status check, so it receives failed responses as well as
            // successful ones.
            KimiNet2.resolveSuccess(resp, responseType, onSuccess)
            // Only these two statuses have their body decoded as ErrorResponse; an empty message
            // falls back to the fixed text.
            if (resp.status.value == 400 || resp.status.value == 401) {
                Log.e("KimiNet2") { "resolveFail: ${resp.status}" }
                val errorResponse = resp.body<ErrorResponse>()
                onFailure(KimiFailureResponse(
                    resp.status.value,
                    errorResponse.message.ifEmpty { "请求失败" },
                    errorResponse
                ))
            } else {
                // A 2xx status ends here with no failure callback.
                if (resp.status.isSuccess()) return
                onFailure(KimiFailureResponse(resp.status.value, "请求失败", null))
            }
        } catch (e: Throwable) {
            // This also catches failures in body decoding or the callbacks, which are reported as
            // code -1.
            e.printStackTrace()
            onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
        }
    }
}
