/*
 * Sends one HTTP request to the API host and turns the outcome into a KimiResponse carrying an
 * ActivityBonusResponse. The URL is the host's base URL plus the path. The package's helper
 * classes add the query parameters, headers, an optional JSON body and an optional timeout. After
 * the call, an x-user-region response header, when present, updates the stored user region. The
 * HTTP status then picks a success result or an error result.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun activityBonusRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean = true,
    headerMap: StringValues? = null,
    body: Any?,
    timeout: Long = 0,
    queryParams: Parameters = Parameters.Empty,
): KimiResponse<ActivityBonusResponse> {
    try {
        val client = KimiNet2.kimiKtor
        val baseUrl = KimiNet2.apiBaseUrl(host)
        val fullUrl = baseUrl + path
        val response = client.request(fullUrl) {
            method = httpMethod

            url(CancelSubscriptionQueryBuilder(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no content type and no payload.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // Zero or a negative value keeps the client's default timeouts.
            if (timeout > 0) {
                timeout(CancelSubscriptionTimeoutConfig(timeout))
            }
        }
        // The region is read before the status check, so error responses can update it too.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(region)
        }

        // For a 2xx status, the code and message come from the HTTP status, and data is the body
        // read as ActivityBonusResponse.
        return if (response.status.isSuccess()) {
            KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = response.body<ActivityBonusResponse>()
            )
        } else {
            if (response.status.isSuccess()) {
                KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
            } else {
                // For a non-2xx status, the body is read as ErrorResponseV2. Its message becomes
                // the result message, and it is kept in errorV2 with data set to null.
                Log.e("KimiNet2", msg = CancelSubscriptionResponseLog(response))
                val error = response.body<ErrorResponseV2>()
                Log.e("KimiNet2", msg = CancelSubscriptionErrorLog(error))
                KimiResponse(
                    code = response.status.value,
                    message = error.message,
                    data = null,
                    errorV2 = error
                )
            }
        }
    } catch (e: Throwable) {
        // Any throwable, including a failed body parse, gives code -1 with a fixed message.
        e.printStackTrace()
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
