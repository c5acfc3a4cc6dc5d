/*
 * Sends the two calls of the moment.v1 interest service over HTTP and wraps each reply in a
 * KimiResponse. Each public method builds a POST path from SERVICE_NAME and its own method name,
 * then posts the request object as JSON through the shared KimiNet2 Ktor client on
 * Dispatchers.Default. A non-blank x-user-region header on any reply, success or error, is passed
 * to KimiDataCenter before the status is checked. Success statuses decode the typed body and other
 * statuses decode an ErrorResponseV2. Any thrown exception becomes a response with code -1 and no
 * data.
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

/**
 * moment.v1.InterestService 的 RPC 客户端
 */
class InterestService(
    val client: KimiRpcClient = KimiRpcClient.default
) {
    /**
     * Posts a ReportSelectionsRequest and returns one of three results: the decoded
     * ReportSelectionsResponse on a 2xx status, the server error body on other statuses, or code
     * -1 if anything throws.
     */
    suspend fun reportSelections(request: ReportSelectionsRequest): KimiResponse<ReportSelectionsResponse>
        { 
            val methodName = "ReportSelections"
            // The path is appended to the base URL for Host.Kimi, so this call goes to that base
            // followed by "/apiv2/moment.v1.InterestService/ReportSelections".
            val fullPath = "/apiv2/$SERVICE_NAME/$methodName"
            // Read once per call from the client config. A value of 0 or less skips the timeout
            // block below, leaving the Ktor client's own limits in effect.
            val timeoutMillis = client.config.timeout
            val params = Parameters.Empty
            val headerMap = StringValues.Empty
            return withContext(Dispatchers.Default) {
                try {
                    val response = KimiNet2.kimiKtor.request("${KimiNet2.apiBaseUrl(Host.Kimi)}$fullPath") {
                        method = HttpMethod.Post
                        // Both params and headerMap are empty, so no query parameters are added
                        // and only the headers returned by KimiNet2.addHeader are sent.
                        url { encodedParameters.appendAll(params) }
                        headers(KimiNet2.addHeader(true, headerMap))
                        val requestBody: Any? = request
                        if (requestBody != null) {
                            contentType(ContentType.Application.Json)
                            setBody(requestBody)
                        }
                        // One value covers the request, connect and socket limits; a config
                        // timeout of 15000 sets all three to 15000 ms.
                        if (timeoutMillis > 0L) {
                            timeout {
                                requestTimeoutMillis = timeoutMillis
                                connectTimeoutMillis = timeoutMillis
                                socketTimeoutMillis = timeoutMillis
                            }
                        }
                    }
                    
                    // A missing header gives null and skips the block, and a blank value is
                    // ignored, so only a non-empty region reaches KimiDataCenter.
                    response.headers["x-user-region"]?.let { 
                            header-> if(header.isNotBlank()) {
                                KimiDataCenter.updateUserRegion(header)
                            }
                    
                    }
                    // isSuccess accepts only 2xx codes; for a 200 reply the result carries code
                    // 200, the status description as message, and the decoded body.
                    if (response.status.isSuccess()) {
                        
                        KimiResponse(
                            code = response.status.value,
                            message = response.status.description,
                            data = response.body<ReportSelectionsResponse>(),
                        )
                    } else {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                        // If this body cannot be decoded as ErrorResponseV2, the exception falls
                        // into the catch below, and the caller gets code -1 instead of the HTTP
                        // status.
                        val errorBody = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $errorBody" }
                        KimiResponse(
                            code = response.status.value,
                            message = errorBody.message,
                            data = null,
                            errorV2 = errorBody,
                        )
                    }

                } catch (t: Throwable) {
                    t.printStackTrace()
                    // Connection failures, timeouts and decoding errors all end here; the result
                    // has code -1, a fixed message, and neither data nor errorV2.
                    KimiResponse(
                        code = -1,
                        message = "网络连接错误，请稍后重试",
                    )
                }
            }
        
        }
    /**
     * Same flow as reportSelections, but it posts to the SubmitSelections path and decodes a
     * SubmitSelectionsResponse on success.
     */
    suspend fun submitSelections(request: SubmitSelectionsRequest): KimiResponse<SubmitSelectionsResponse>
        { 
            val methodName = "SubmitSelections"
            val fullPath = "/apiv2/$SERVICE_NAME/$methodName"
            val timeoutMillis = client.config.timeout
            val params = Parameters.Empty
            val headerMap = StringValues.Empty
            return withContext(Dispatchers.Default) {
                try {
                    val response = KimiNet2.kimiKtor.request("${KimiNet2.apiBaseUrl(Host.Kimi)}$fullPath") {
                        method = HttpMethod.Post
                        url { encodedParameters.appendAll(params) }
                        headers(KimiNet2.addHeader(true, headerMap))
                        val requestBody: Any? = request
                        if (requestBody != null) {
                            contentType(ContentType.Application.Json)
                            setBody(requestBody)
                        }
                        if (timeoutMillis > 0L) {
                            timeout {
                                requestTimeoutMillis = timeoutMillis
                                connectTimeoutMillis = timeoutMillis
                                socketTimeoutMillis = timeoutMillis
                            }
                        }
                    }
                    
                    // As in reportSelections, the region is updated before the status check, so
                    // error replies can change it too.
                    response.headers["x-user-region"]?.let { 
                            header-> if(header.isNotBlank()) {
                                KimiDataCenter.updateUserRegion(header)
                            }
                    
                    }
                    if (response.status.isSuccess()) {
                        
                        KimiResponse(
                            code = response.status.value,
                            message = response.status.description,
                            data = response.body<SubmitSelectionsResponse>(),
                        )
                    } else {
                        Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                        val errorBody = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $errorBody" }
                        KimiResponse(
                            code = response.status.value,
                            message = errorBody.message,
                            data = null,
                            errorV2 = errorBody,
                        )
                    }

                } catch (t: Throwable) {
                    t.printStackTrace()
                    KimiResponse(
                        code = -1,
                        message = "网络连接错误，请稍后重试",
                    )
                }
            }
        
        }

    
    companion object {
        /**
         * Middle segment of every request path built by both methods, between "/apiv2/" and the
         * method name.
         */
        const val SERVICE_NAME = "moment.v1.InterestService"
    }
}
