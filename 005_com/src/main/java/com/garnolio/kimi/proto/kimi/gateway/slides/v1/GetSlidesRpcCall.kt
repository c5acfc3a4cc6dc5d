/*
 * Sends one slides request through the shared Ktor client and turns each outcome into a
 * KimiResponse. The URL joins the host's base URL with the path and then gets the encoded query
 * parameters and the headers. A JSON body is attached only when one is given, and timeouts are set
 * only for positive values. A success status decodes a GetSlidesResponse, any other status decodes
 * an ErrorResponseV2, and any exception gives code -1 with a fixed message and no body.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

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
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend inline fun getSlidesRpcCall(host: Host, path: String, httpMethod: HttpMethod, useCommonHeader: Boolean, headerMap : StringValues, body: Any?, timeout: Long, queryParams: Parameters): KimiResponse<GetSlidesResponse> {
    return (try{
        val client = KimiNet2.kimiKtor
        val resp: HttpResponse = client.request{
            // This local path shadows the parameter and holds the full URL, for example base URL
            // plus "/slides".
            val path = KimiNet2.apiBaseUrl(host)+ path
            url(path)
            method = httpMethod
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            if (body != null) {
                contentType(ContentType.Application.Json)
                if (body is OutgoingContent) {
                    setBody(body)
                } else {
                    this.setBody(body)
                }
            }
            // Zero or a negative value leaves the client's default timeouts in place.
            if (timeout > 0) {
                timeout {
                    requestTimeoutMillis = timeout
                    connectTimeoutMillis = timeout
                    socketTimeoutMillis = timeout
                }
            }
        }
        // Read user_region from header before parsing body
        val userRegion = resp.headers["x-user-region"]
        if (!userRegion.isNullOrBlank()) {
            KimiDataCenter.updateUserRegion(userRegion)
        }
        if (resp.status.isSuccess()) {
            val body : GetSlidesResponse = resp.body()
            KimiResponse(resp.status.value, resp.status.description, body)
        } else if (!resp.status.isSuccess()) {
            Log.e("KimiNet2"){"onResponse: ${resp.status.value}, errorBody : $resp"}
            val errorBody : ErrorResponseV2 = resp.body()
            Log.e("KimiNet2"){"onResponse body: $errorBody"}
            // The server's error message becomes the response message, and the whole error object
            // is kept in errorV2.
            KimiResponse(resp.status.value, errorBody.message, null, errorV2 = errorBody)
        } else {
            KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
        }

    }catch (e: Throwable) {
        // This also catches failures while decoding either body, so a malformed error body still
        // ends in the -1 response.
        e.printStackTrace()
        KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
    })
}
