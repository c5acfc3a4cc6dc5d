/*
 * Sends one request to the host's API base URL plus path, with query parameters, headers from
 * KimiNet2.addHeader, an optional JSON body and an optional timeout, then maps the reply into a
 * KimiResponse. A non-blank x-user-region header goes to KimiDataCenter before the status is
 * checked, so it is stored for success and error replies alike. A success status decodes
 * CreateChatResponse and keeps the status code and description. Other statuses decode
 * ErrorResponseV2, log it, and return its message with errorV2 set. Any thrown exception gives
 * code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun createChatRpcCall(
    host: Host,
    path: String,
    httpMethod : HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<CreateChatResponse> {
    return runCatching {
        val client = KimiNet2.kimiKtor
        val response = client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod

            url {
                // Values are appended as already encoded, so callers must pass URL-encoded query
                // values.
                encodedParameters.appendAll(queryParams)
            }


            headers(KimiNet2.addHeader(useCommonHeader, headerMap))

            if (body != null) {
                // The JSON content type is set only when a body exists; a null body sends none.
                contentType(ContentType.Application.Json)

                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                    }

                    else -> {
                        setBody(body)
                    }
                }
            }

            // Zero or a negative value keeps the client's default limits; 30000 sets each of the
            // three limits to 30 seconds.
            if(timeout > 0){
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }


        //从响应头中提取user-region
        val userRegion = response.headers["x-user-region"]
        if (userRegion != null && userRegion.isNotBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }

        if (response.status.isSuccess()) {
            val responseBody = response.body<CreateChatResponse>()
            return@runCatching KimiResponse(
                code = response.status.value,
                message = response.status.description,
                data = responseBody,
            )
        } else if (!response.status.isSuccess()) {
            Log.e("KimiNet2") {
                "onResponse: ${response.status.value}, errorBody : ${response}"
            }

            // If the error body does not decode as ErrorResponseV2, this throws and the getOrElse
            // branch returns code -1.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e("KimiNet2") {
                "onResponse body: $errorBody"
            }
            return KimiResponse(code = response.status.value, message = errorBody.message, data = null, errorV2 = errorBody)
        } else {
            return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    }.getOrElse {
        it.printStackTrace()
        return KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
