/*
 * Sends a content complaint to the server as one JSON POST and wraps the outcome in a
 * KimiResponse. The request URL joins the Kimi host base with a path built from the service name,
 * and the timeout comes from the injected client's config. The call runs on the Default
 * dispatcher. Every HTTP status and any thrown error end as a KimiResponse rather than an
 * exception, so callers check its code and data.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ComplaintService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {
    companion object {
        /**
         * Forms the middle segment of the request path, giving
         * /apiv2/moment.v1.ComplaintService/CreateComplaint.
         */
        const val SERVICE_NAME = "moment.v1.ComplaintService"
    }

    /**
     * 内容举报
     * @return KimiResponse<CreateComplaintResponse>
     */
    public suspend fun createComplaint(
        request: CreateComplaintRequest,
    ): KimiResponse<CreateComplaintResponse> {
        val path = "/apiv2/$SERVICE_NAME/CreateComplaint"
        val timeoutMillis = client.config.timeout
        return withContext(Dispatchers.Default) {
            try {
                val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(Parameters.Empty) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    contentType(ContentType.Application.Json)
                    setBody<Any>(request)
                    // A timeout of zero or less leaves the ktor client's own limits in place; a
                    // positive value such as 5000 sets the request, connect and socket limits all
                    // to 5000 ms.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // The server may report the user's region on any response
                val region = response.headers["x-user-region"]
                // Missing or blank headers are skipped, so updateUserRegion only ever receives a
                // non-blank value.
                if (!region.isNullOrBlank()) {
                    KimiDataCenter.updateUserRegion(region)
                }
                if (response.status.isSuccess()) {
                    // Code and message come from the HTTP status line, for example 200 and its
                    // description, and the body is decoded as CreateComplaintResponse.
                    val code = response.status.value
                    val message = response.status.description
                    KimiResponse(code, message, response.body<CreateComplaintResponse>())
                } else if (!response.status.isSuccess()) {
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    // The error body's message replaces the status description, and the whole
                    // error is kept in errorV2 with no data.
                    val error = response.body<ErrorResponseV2>()
                    Log.e("KimiNet2") { "onResponse body: $error" }
                    KimiResponse(response.status.value, error.message, null, errorV2 = error)
                } else {
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }
    }
}
