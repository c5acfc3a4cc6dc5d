/*
 * Sends a JSON POST to the host's API base URL plus path and hands the prepared response to
 * ApiPostStreamExecute, built from the success and failure callbacks. Any thrown error is caught
 * and not rethrown; it goes to ApiPostStreamFailure, built from onFailure.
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

private class ApiPostStreamCall(
    private val host: Host,
    private val path: String,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val onSuccess: suspend (KimiSuccessResponse<String>) -> Unit,
    private val onFailure: suspend (KimiFailureResponse) -> Unit
) {
    /**
     * Each call builds and sends a new request from the constructor values, so the same instance
     * can be invoked more than once.
     */
    suspend fun invoke() {
        try {
            KimiNet2.kimiKtor.preparePost(KimiNet2.apiBaseUrl(host) + path) {
                // encodedParameters takes keys and values as already URL-encoded, so callers must
                // encode them before passing them in.
                url { encodedParameters.appendAll(queryParams) }
                headers(KimiNet2ApiPostStreamHeaders(useCommonHeader, headerMap))
                contentType(ContentType.Application.Json)
                setBody(body)
                // A timeout of zero or less leaves the client's default in place. For example,
                // 30000 gives this call alone a 30-second request limit.
                if (timeout > 0) {
                    timeout {
                        requestTimeoutMillis = timeout
                    }
                }
            }.execute(
                ApiPostStreamExecute(onSuccess, onFailure)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            // Failures are reported on the main dispatcher
            withContext(Dispatchers.Main, ApiPostStreamFailure(onFailure))
        }
    }
}
