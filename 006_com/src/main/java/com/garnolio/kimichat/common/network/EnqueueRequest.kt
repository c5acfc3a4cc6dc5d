/*
 * Performs a GET request and reports the outcome through callbacks instead of returning it. The
 * URL comes from the host's base URL plus the given path and query parameters. Common headers go
 * in first when enabled, then the caller's headers. The response always goes to
 * KimiNet2.resolveSuccess, and only then is the status checked. A 400 or 401 is parsed as
 * ErrorResponse. Any other non-success status gets a fixed message with no body. Any thrown
 * exception is reported with code -1.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.log.Log
import io.ktor.client.request.headers
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import io.ktor.http.isSuccess
import io.ktor.http.path
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : Any> enqueueRequest(
    responseType: KClass<T>,
    onSuccess: suspend (T) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit,
    host: Host,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    path: String,
    queryParams: Parameters
) {

    try {
        // The request is built and executed on Dispatchers.Default, and only the HttpResponse is
        // brought back to the caller's context.
        val response: HttpResponse = withContext(Dispatchers.Default) {
            val client = KimiNet2.kimiKtor
            client.prepareGet {
                url(KimiNet2.apiBaseUrl(host))
                headers {
                    if (useCommonHeader)
                        appendAll(KimiNet2.commonHeaderParameters())
                    appendAll(headerMap)
                }
                // This block runs after the base URL has been set, so the path and query are
                // applied on top of it.
                url {
                    this@url.path(path)
                    // The values are appended as already encoded, so callers must percent-encode
                    // them themselves.
                    encodedParameters.appendAll(queryParams)
                }
            }.execute()
        }
        // This call is made for every status before the checks below, so it must cope with error
        // responses too.
        KimiNet2.resolveSuccess(response, responseType) { onSuccess(data) }

        if (response.status.value == 400 || response.status.value == 401) {
            Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
            // If the body is absent, the cast to ErrorResponse throws, and the outer catch reports
            // it as code -1.
            val c = response.call.bodyNullable(
                TypeInfo(
                    ErrorResponse::class,
                    try {
                        // If typeOf fails, the TypeInfo is built with a null Kotlin type and only
                        // the class is kept.
                        typeOf<ErrorResponse>()
                    } catch (t: Throwable) {
                        null
                    }
                )
            ) as ErrorResponse
            onFailure.invoke(
                KimiFailureResponse(
                    response.status.value,
                    c.message.ifEmpty { "请求失败" },
                    c,
                )
            )
            return
        }
        // For a successful status the function returns here, so onFailure is not called.
        if (response.status.isSuccess()) {
            return
        }
        onFailure.invoke(
            KimiFailureResponse(
                response.status.value,
                "请求失败",
                null,
            )
        )
    } catch (t: Throwable) {
        // Exceptions thrown by onSuccess or onFailure are also caught here, which can lead to
        // onFailure being called with -1.
        t.printStackTrace()
        onFailure.invoke(
            KimiFailureResponse(
                -1,
                "网络连接错误，请稍后重试",
            )
        )
    }
}
