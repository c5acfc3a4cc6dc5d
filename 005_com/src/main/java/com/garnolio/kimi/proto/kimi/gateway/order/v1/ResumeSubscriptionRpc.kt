/*
 * Sends the ResumeSubscription call to the order gateway through the shared Ktor client and wraps
 * the result in a KimiResponse. The public wrapper fixes the route, the POST method and the
 * defaults, then hands off to the generic request function. That function builds the request,
 * stores any user region header from the reply, and decodes either the success body or an error
 * body. It turns any thrown failure into a response with code -1 and no data.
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

suspend inline fun SubscriptionService.resumeSubscriptionRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<ResumeSubscriptionResponse> {
    try {
        // The URL is the host's API base followed by the path. Query parameters are appended as
        // already encoded, so they are not escaped a second time.
        val httpResponse = KimiNet2.kimiKtor.request(
            urlString = KimiNet2.apiBaseUrl(host) + path,
            block = {
                method = httpMethod
                url { encodedParameters.appendAll(queryParams) }

                headers(KimiNet2.addHeader(useCommonHeader, headerMap))

                if (body != null) {
                    // Only a non-null body gets a JSON content type and a payload; a null body
                    // sends neither.
                    contentType(ContentType.Application.Json)
                    setBody(body)
                }

                if (timeout > 0) {
                    // A timeout of zero or less keeps the client's own limits. Otherwise one
                    // value, say 5000 ms, applies to the whole request, to connecting and to
                    // socket inactivity alike.
                    timeout {
                        requestTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        socketTimeoutMillis = timeout
                    }
                }
            },
        )

        // The region header is read on every reply, success or not. Only a non-blank value updates
        // the stored region.
        val xUserRegion = httpResponse.headers["x-user-region"]
        if (xUserRegion?.isNotBlank() == true) {
            KimiDataCenter.updateUserRegion(xUserRegion)
        }

        // Success means a 2xx status; the status code and reason phrase are kept next to the
        // decoded body.
        return if (httpResponse.status.isSuccess()) {
            KimiResponse(
                httpResponse.status.value,
                httpResponse.status.description,
                data = httpResponse.body<ResumeSubscriptionResponse>(),
            )
        } else if (!httpResponse.status.isSuccess()) {
            Log.e("KimiNet2") { "onResponse: ${httpResponse.status.value}, errorBody : $httpResponse" }
            // A non-2xx reply is decoded as the error body, whose message becomes the response
            // message while data stays null. If this decoding fails, the catch below handles it.
            val error = httpResponse.body<ErrorResponseV2>()
            Log.e("KimiNet2") { "onResponse body: $error" }
            KimiResponse(
                httpResponse.status.value,
                error.message, null, errorV2 = error,
            )
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        // Any thrown failure, whether from sending, a timeout or decoding, becomes code -1 with
        // the fixed network-error message and null data.
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}


// Order
suspend inline fun SubscriptionService.resumeSubscription(
    body: ResumeSubscriptionRequest? = null,
): KimiResponse<ResumeSubscriptionResponse> {
    // The method is always POST on the connect-RPC route of the method; a null body sends no
    // payload. No query parameters, no extra headers, and the client's default timeouts.
    return resumeSubscriptionRpc(
        host = Host.Kimi,
        path = "/apiv2/${SubscriptionService.SERVICE_NAME}/ResumeSubscription",
        httpMethod = HttpMethod.Post,
        useCommonHeader = true,
        headerMap = StringValues.Empty,
        body = body,
        timeout = 0L,
        queryParams = Parameters.Empty,
    )
}
