/*
 * Builds and sends a single GET request with the shared KimiNet2 client and returns the raw
 * HttpResponse without checking its status.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Parameters
import io.ktor.http.path
import io.ktor.util.StringValues
import kotlinx.coroutines.CoroutineScope

internal class ApiGetEnqueueResp(
    private val host: Host,
    private val useCommonHeader:Boolean,
    private val headerMap: StringValues?,
    private val path: String,
    private val queryParams: Parameters,
) {
    @Suppress("SpellCheckingInspection")
    suspend operator fun invoke(
        scope: CoroutineScope,
    ): HttpResponse {
        val client=KimiNet2.kimiKtor
        val host= KimiNet2.apiBaseUrl(host)
        // The request URL starts from the base URL that KimiNet2 resolves for the host, and then
        // gets the configured headers.
        return client.get(host) {
            headers(KimiNet2.addHeader(useCommonHeader,headerMap))
            url {
                path(path)
                // Values are added as already encoded, so they are not escaped a second time.
                encodedParameters.appendAll(queryParams)
            }
        }
    }
}
