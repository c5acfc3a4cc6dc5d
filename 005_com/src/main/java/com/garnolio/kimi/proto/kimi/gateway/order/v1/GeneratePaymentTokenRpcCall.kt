/*
 * Sends one payment-token HTTP request through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The URL is the host's base URL plus the path, and GeneratePaymentTokenUrlConfig
 * appends the query parameters to it. KimiNet2.addHeader supplies the headers. A JSON body and a
 * per-request timeout are attached only when they are given. A success status decodes the body as
 * GeneratePaymentTokenResponse, and any other status is logged and decoded as ErrorResponseV2. Any
 * thrown error returns code -1 with a fixed message.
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

suspend fun generatePaymentTokenRpcCall(host: Host,path:String,httpMethod: HttpMethod,useCommonHeader: Boolean,headerMap: StringValues,requestBody:Any?,timeout:Long,queryParams : Parameters): KimiResponse<GeneratePaymentTokenResponse> {
    try {
        val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host)+path){
            method = httpMethod
            url(GeneratePaymentTokenUrlConfig(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader,headerMap))
            if (requestBody != null) {
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
            // A timeout of zero or less skips the timeout block, so the client's own timeout
            // settings apply.
            if(timeout > 0){
                timeout(GeneratePaymentTokenTimeoutConfig(timeout))
            }
        }

        // The region header is read before the status check, so error responses can also update
        // the stored region.
        val region = response.headers["x-user-region"]
        if(!region.isNullOrBlank()){
            KimiDataCenter.updateUserRegion(region)
        }

        if (response.status.isSuccess()) {
            //解析成功
            val code = response.status.value
            val msg = response.status.description
            val body = response.body<GeneratePaymentTokenResponse>()
            return KimiResponse(code, msg, body)
        } else {
            // 处理错误响应
            if (!response.status.isSuccess()) {
                Log.e("KimiNet2") { GeneratePaymentTokenResponseLog(response).invoke() }
                // If the error body does not decode as ErrorResponseV2, the thrown exception
                // reaches the catch below and the caller gets code -1.
                val errorBody = response.body<ErrorResponseV2>()
                Log.e("KimiNet2") { GeneratePaymentTokenErrorLog(errorBody).invoke() }
                return KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
            } else {
                return KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
