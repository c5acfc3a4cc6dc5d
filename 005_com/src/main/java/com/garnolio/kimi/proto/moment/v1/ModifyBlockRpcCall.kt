/*
 * Sends one HTTP request through the shared Ktor client and wraps the outcome in a KimiResponse
 * carrying a ModifyBlockResponse. The request is built from the host's base URL plus path, query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and optional timeouts. Any
 * response's region header updates KimiDataCenter before the status is checked. Successful
 * statuses parse the body as ModifyBlockResponse, other statuses parse it as ErrorResponseV2, and
 * any thrown error yields code -1.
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
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun modifyBlockRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body:Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ModifyBlockResponse>{
    // Every Throwable, including failures while parsing a body, is caught below, so callers get a
    // KimiResponse instead of an exception.
    try {
        val client = KimiNet2.kimiKtor
        val response :HttpResponse = client.request {
            url(KimiNet2.apiBaseUrl(host)+path)
            method = httpMethod
            url{
                // Parameters go into encodedParameters, so they are appended without further
                // percent-encoding and must already be encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // With a null body, no content type and no payload are sent.
            if(body != null ){
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A timeout of zero or less keeps the client's defaults; 5000 would set all three
            // limits to 5000 ms.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // The server reports the user's region in a response header
        val header = response.headers["x-user-region"]
        if (!header.isNullOrBlank()) KimiDataCenter.updateUserRegion(header)
        if(response.status.isSuccess()){
            return KimiResponse(code = response.status.value, message = response.status.description, data =response.body<ModifyBlockResponse>())
        }else if(response.status.isSuccess()){
            return KimiResponse(code = -1,  message = "网络连接错误，请稍后重试", data = null)
        }else{
            Log.e(msg = { "onResponse: ${response.status.value}, errorBody : $response" },tag = "KimiNet2")
            // If this parse fails, the catch returns code -1 instead of the HTTP status.
            val errorBody = response.body<ErrorResponseV2>()
            Log.e(msg = {"onResponse body: ${errorBody}"},tag = "KimiNet2")
            return KimiResponse(code = response.status.value, message = errorBody.message, data = null, errorV2 = errorBody)
        }
    }catch (error:Throwable) {
        error.printStackTrace()
        return KimiResponse(code = -1,  message = "网络连接错误，请稍后重试", data = null)
    }
}
