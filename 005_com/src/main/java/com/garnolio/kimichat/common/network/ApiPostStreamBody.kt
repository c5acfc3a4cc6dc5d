/*
 * Sends a JSON POST through the shared Ktor client and passes the response to
 * ApiPostStreamExecute, together with the success and failure callbacks. Because the request is
 * prepared and then executed with a handler, the handler reads the response while the connection
 * is still open. Query parameters are appended as already encoded, and headers come from
 * KimiNet2.addHeader. Any throwable raised while building or executing the request is printed, and
 * then the ApiPostStreamFailure block runs on the main dispatcher.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun apiPostStreamBody(
    host: Host,
    path: String,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
    onSuccess: suspend (KimiSuccessResponse<String>) -> Unit,
    onFailure: suspend (KimiFailureResponse) -> Unit
) {
    try {
        val client = KimiNet2.kimiKtor
        client.preparePost(KimiNet2.apiBaseUrl(host) + path) {
            url { encodedParameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            contentType(ContentType.Application.Json)
            setBody(body) // 默认是json 格式传输数据
            // A timeout of zero or less leaves the client's default timeouts in place, and a
            // positive value sets all three limits to the same number.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }.execute(ApiPostStreamExecute(
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    } catch (e: Throwable) {
        e.printStackTrace()
        // Failures are reported on the main dispatcher
        withContext(Dispatchers.Main, ApiPostStreamFailure(onFailure))
    }
}
