/*
 * Sends one configurable HTTP request through the shared Ktor client in KimiNet2 and turns every
 * outcome into a KimiResponse instead of throwing. The constructor fixes the whole request. invoke
 * joins the host's base URL with the path, adds the query parameters and headers, and attaches a
 * JSON body when one is present. It then decodes an InviteBotRoom.Resp on a 2xx status, or an
 * ErrorResponse on 400 or 401.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.call.model.InviteBotRoom
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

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
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

/**
 * Holds every request setting; invoke reads these values but never changes them.
 */
class ChatCallApiServiceInviteBotRoomApiPost(
    private val host: Host,
    private val path: String,
    private val httpMethod: HttpMethod,
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters
) {

    /**
     * A 2xx status, 400 or 401 keeps the real HTTP status value. Every other status and any thrown
     * error give -1 with a fixed message and no data.
     */
    suspend operator fun invoke(
    ): KimiResponse<InviteBotRoom.Resp> {
        try {
            val client = KimiNet2.kimiKtor
            // Inside the request block the builder's own body property shadows this one
            val requestBody = body
            val response = client.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                url { parameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                // A null body sends no payload and no Content-Type header.
                if (requestBody != null) {
                    contentType(ContentType.Application.Json)
                    // Prebuilt OutgoingContent is sent as it is. Any other object is serialized
                    // using InviteBotRoom.Req type info.
                    if (requestBody is OutgoingContent) {
                        setBody(requestBody)
                    } else {
                        setBody(requestBody, TypeInfo(
                            InviteBotRoom.Req::class,
                            try {
                                // If typeOf throws, the TypeInfo keeps only the class, with a null
                                // Kotlin type.
                                typeOf<InviteBotRoom.Req>()
                            } catch (_: Throwable) {
                                null
                            }
                        ))
                    }
                }
                // A timeout of zero or less leaves the client defaults. A positive value such as
                // 5000 caps the connect, socket and whole-request times at 5000 ms each.
                if (timeout > 0) {
                    timeout {
                        socketTimeoutMillis = timeout
                        connectTimeoutMillis = timeout
                        requestTimeoutMillis = timeout
                    }
                }
            }
            if (response.status.isSuccess()) {
                // A null body makes this cast throw, and the outer catch turns that into the -1
                // result.
                val r = response.call.bodyNullable(TypeInfo(
                    InviteBotRoom.Resp::class,
                    try {
                        typeOf<InviteBotRoom.Resp>()
                    } catch (_: Throwable) {
                        null
                    }
                )) as InviteBotRoom.Resp
                return KimiResponse(
                    response.status.value,
                    response.status.description,
                    r
                )
            }
            // Reached only for statuses outside 200 to 299.
            when (response.status.value) {
                // These statuses carry an ErrorResponse body
                400,
                401 -> {
                    Log.e("KimiNet2") { "${response.status.value} ${response.status.description}" }
                    val r = response.call.bodyNullable(TypeInfo(
                        ErrorResponse::class,
                        try {
                            typeOf<ErrorResponse>()
                        } catch (_: Throwable) {
                            null
                        }
                    )) as ErrorResponse
                    // The error's message replaces the status description, and the decoded
                    // ErrorResponse goes in the fourth argument.
                    return KimiResponse(response.status.value, r.message, null, r)
                }
                else -> return KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (err: Throwable) {
            // Catches network, timeout, decoding and cast failures alike, so callers never receive
            // an exception.
            err.printStackTrace()
            return KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }


}
