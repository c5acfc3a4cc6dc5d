/*
 * Issues a DELETE-style call through apiDeleteEnqueueResp on Dispatchers.Default and reports the
 * outcome only through callbacks. The response first goes to KimiNet2.resolveSuccess, then its
 * status picks a path: 400 and 401 decode an ErrorResponse, success ends quietly, and other
 * statuses or any thrown exception call onFailure.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.call.body
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

suspend fun apiDeleteEnqueue3(
    responseType: KClass<Any>,
    onSuccess: suspend (Any) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    queryParams: Parameters,
) {
    // Exceptions from the request, from body decoding or from either callback all reach getOrElse,
    // which reports code -1.
    runCatching {
        val response = withContext(Dispatchers.Default) {
            apiDeleteEnqueueResp(
                host = host,
                path = path,
                useCommonHeader = useCommonHeader,
                headerMap = headerMap,
                body = body,
                queryParams = queryParams
            )
        }

        KimiNet2.resolveSuccess(response, responseType, onSuccess)

        // For 400 or 401, the server's message is used unless it is empty, in which case a fixed
        // fallback text is used.
        when(response.status.value) {
            400, 401 -> {
                Log.e(tag = "KimiNet2", msg = { resolveFailLog(response) })
                val err = response.body<ErrorResponse>()
                onFailure(KimiFailureResponse(response.status.value, err.message.ifEmpty { "请求失败" }, err))
            } else -> {
            if (response.status.isSuccess()) {
                // runCatching is inline, so this return leaves apiDeleteEnqueue3 itself.
                return
            } else {
                onFailure(KimiFailureResponse(response.status.value, "请求失败", null))
            }
        }
        }
    }.getOrElse {
        it.printStackTrace()
        onFailure(KimiFailureResponse(-1, "网络连接错误，请稍后重试"))
    }
}
