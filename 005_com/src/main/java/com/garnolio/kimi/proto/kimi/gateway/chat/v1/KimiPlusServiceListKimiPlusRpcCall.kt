/*
 * Performs one HTTP call to a Kimi host and wraps the outcome in a KimiResponse carrying a
 * ListKimiPlusResponse. The request combines the host's base URL and path with query parameters,
 * headers, an optional JSON body and optional timeouts. After it runs, a region header updates
 * KimiDataCenter. The status then decides whether the body is read as the success type or as
 * ErrorResponseV2.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listKimiPlusRpcCall(host : Host, path : String, httpMethod : HttpMethod, useCommonHeader : Boolean, headerMap: StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<ListKimiPlusResponse> = try {
    val kimiNet = KimiNet2.kimiKtor
    val fullUrl =  KimiNet2.apiBaseUrl(host)+path
    val response = kimiNet.prepareRequest(fullUrl) {
        method = httpMethod
        url{
            // Values go into encodedParameters as they are, so callers must pass them already
            // percent-encoded.
            encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // The JSON content type is set only when a body exists, so a null body sends neither.
        body?.let{ body ->
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A zero or negative timeout keeps the client defaults; 5000 sets the request, connect and
        // socket limits to 5000 ms each.
        if (timeout > 0L){
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }.execute()

    // Keep the user's region in sync with what the server reports
    response.headers["x-user-region"]?.let{
        // Blank region values are skipped so the stored region is not overwritten.
        if (it.isNotBlank()){
            KimiDataCenter.updateUserRegion(it)
        }
    }
    if (response.status.isSuccess()) {
        KimiResponse(response.status.value, response.status.description, response.body<ListKimiPlusResponse>())
    } else if (!response.status.isSuccess()) {
        Log.e("KimiNet2",msg = {"onResponse: ${response.status.value}, errorBody : ${response}"})
        // Error statuses are parsed as an ErrorResponseV2 body; if that parsing fails, the catch
        // below returns code -1.
        val error = response.body<ErrorResponseV2>()
        Log.e("KimiNet2",msg = {"onResponse body: $error"})
        KimiResponse(response.status.value, error.message, null, errorV2 = error, )
    } else {
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
} catch (e: Throwable) {
    e.printStackTrace()
    KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
