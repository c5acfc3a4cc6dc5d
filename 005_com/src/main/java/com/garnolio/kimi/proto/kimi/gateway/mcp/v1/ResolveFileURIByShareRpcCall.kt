/*
 * Sends one HTTP call to the API gateway and wraps the outcome in a KimiResponse. The request
 * takes its URL from the host's base URL plus the path, merges headers through KimiNet2.addHeader,
 * and adds a JSON body and timeouts only when they are given. After the call it records any region
 * header, then decodes a ResolveFileURIByShareResponse on a 2xx status or an ErrorResponseV2
 * otherwise. Anything thrown becomes code -1 with a fixed message instead of reaching the caller.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend inline fun resolveFileURIByShareRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ResolveFileURIByShareResponse> {
    return try {
        val client = KimiNet2.kimiKtor
        // The path is joined to the base URL with no separator added, so it must supply its own
        // slash where needed.
        val url = "${KimiNet2.apiBaseUrl(host)}${path}"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = httpMethod
            url {
                // Values go into encodedParameters, so they must already be percent-encoded;
                // reserved characters are not escaped here.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body this step sends no payload and sets no JSON content type.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // A timeout of 0 or less skips this block and leaves the client's defaults; for
            // example, 5000 sets all three limits to 5000 ms.
            if (timeout > 0L) timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }

        // The region header is read before the status check, so failed responses also update the
        // stored region.
        val response = HttpStatement(request, client).execute()
        // The server reports the user's region in this header.
        response.headers["x-user-region"]?.takeIf(String::isNotBlank)?.let { region ->
            KimiDataCenter.updateUserRegion(region)
        }

        // On success, code and message come from the HTTP status, for example 200 and "OK".
        if (response.status.isSuccess()) {
            return KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ResolveFileURIByShareResponse>()
            )
        }

        if (response.status.isSuccess()) {
            return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }

        Log.e("KimiNet2") {
            "onResponse: ${response.status.value}, errorBody : ${response}"
        }

        // If this error body fails to decode, the catch below returns code -1.
        val error = response.body<ErrorResponseV2>()
        Log.e("KimiNet2") { "onResponse body: $error" }
        KimiResponse(message = error.message, code = response.status.value, data = null, errorV2 = error)
    } catch (e: Throwable) {
        // Callers get code -1 for network, timeout and decoding failures alike.
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
