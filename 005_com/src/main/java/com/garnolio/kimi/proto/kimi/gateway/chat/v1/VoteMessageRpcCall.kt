/*
 * Sends one HTTP request through the shared Ktor client and turns the reply into a KimiResponse
 * carrying a VoteMessageResponse. The URL is the host's base URL plus the path, with query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and an optional per-request
 * timeout. A success status decodes the data, a failing status decodes an ErrorResponseV2, and any
 * throwable becomes code -1 with null data.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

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
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

internal suspend fun voteMessageRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues?,
    body: Any?,
    timeout: Long,
    queryParams: Parameters,
): KimiResponse<VoteMessageResponse> {
    return try {
        val httpClient = KimiNet2.kimiKtor
        val url = KimiNet2.apiBaseUrl(host) + path
        val res = httpClient.prepareRequest {
            url(url)
            method = httpMethod
            // appendAll adds to any query string already in path rather than replacing it, so a
            // key present in both is sent twice.
            url { parameters.appendAll(queryParams) }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // The JSON content type is set only when there is a body; a null body sends no
            // Content-Type.
            if (body != null) {
                contentType(type = ContentType.Application.Json)
                when (body) {
                    is OutgoingContent -> {
                        setBody(body)
                    }

                    else -> {
                        setBody(body)
                        // Any other body is tagged with the Any type info, which the client then
                        // uses when it serializes the body.
                        this.bodyType = TypeInfo(type = Any::class, kotlinType = typeOf<Any>())
                    }
                }
            }
            // A zero or negative timeout keeps the client's default timeout.
            if (timeout > 0L) {
                timeout { requestTimeoutMillis = timeout }
            }
        }.execute()
        // A missing or blank x-user-region header leaves the stored region unchanged.
        res.headers["x-user-region"]?.takeIf {
            it.isNotBlank()
        }?.run {
            KimiDataCenter.updateUserRegion(region = this)
        }
        if (res.status.isSuccess()) {
            KimiResponse(
                code = res.status.value,
                message = res.status.description,
                data = res.call.body<VoteMessageResponse>()
            )
        } else if (!res.status.isSuccess()) {
            Log.e(tag = "KimiNet2") { res.toString() }
            // If the error body does not decode as ErrorResponseV2, the throw lands in the catch
            // below, and the result becomes code -1.
            val errorRes = res.call.body<ErrorResponseV2>()
            Log.e(tag = "KimiNet2") { errorRes.toString() }
            KimiResponse(code = res.status.value, message = errorRes.message, data = null, errorV2 = errorRes)
        } else {
            KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(code = -1, message = "网络连接错误，请稍后重试", data = null)
    }
}
