/*
 * Four suspend functions each send a POST with a JSON body to a different share-related path under
 * the Kimi API base URL and wrap the reply in a KimiResponse. They hold no state of their own and
 * all use the shared KimiNet2 client and header builder, so they can be called in any order. Each
 * one sorts the outcome the same way. A 2xx status decodes the typed Resp, and a 400 or 401
 * decodes an ErrorResponse. Any other status, or any error thrown during the exchange, becomes
 * code -1 with a fixed message and null data, so callers must check the code or data rather than
 * catch exceptions.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.CreateChatIdByShareId
import com.garnolio.kimichat.share.model.CreateShare
import com.garnolio.kimichat.share.model.CreateShareV2
import com.garnolio.kimichat.share.model.ShareScreenShot
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton with no fields. Each call builds a fresh HttpRequestBuilder and runs it on
 * KimiNet2.kimiKtor.
 */
object ShareApiService {
    /**
     * Posts to /api/chat/share/create. The other three methods repeat this request setup and
     * status handling line for line, so a change here usually needs mirroring in all four.
     */
    suspend fun createShare(
        req: CreateShare.Req,
    ): KimiResponse<CreateShare.Resp> = withContext(Dispatchers.Default) {
        // Because the try covers the entire request, connection failures, timeouts and decoding
        // errors all end in the catch below instead of reaching the caller.
        try {
            val response = HttpStatement(
                HttpRequestBuilder().apply {
                    url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/chat/share/create")
                    method = HttpMethod.Post
                    url {
                        parameters.appendAll(Parameters.Empty)
                    }
                    // Every method passes the same arguments to KimiNet2.addHeader, so all four
                    // requests carry the same headers.
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (req != null){
                        contentType(ContentType.Application.Json)
                        // The content type is set alongside the body so that the request object is
                        // sent labelled as JSON.
                        setBody(req)
                    }
                },
                KimiNet2.kimiKtor,
            ).execute()
            // isSuccess accepts the whole 2xx range. For a 200, the result carries code 200, the
            // status description such as OK, and the decoded response object.
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<CreateShare.Resp>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                // Only 400 and 401 are read as ErrorResponse bodies. The error's message replaces
                // the status text, and the parsed error is attached. If this body fails to decode,
                // the exception falls to the catch and the result becomes -1.
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else {
                // Any other status, for example 404 or 500, collapses to -1 with the same message
                // the catch uses. The real status is not kept in the result.
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // A thrown error and an unexpected status therefore look identical to callers: code -1
            // and null data.
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

    /**
     * Same flow as createShare, but it posts to /api/kimi-share and decodes CreateShareV2.Resp on
     * success.
     */
    suspend fun createShareV2(
        req: CreateShareV2.Req,
    ): KimiResponse<CreateShareV2.Resp> = withContext(Dispatchers.Default) {
        try {
            val response = HttpStatement(
                HttpRequestBuilder().apply {
                    url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/kimi-share")
                    method = HttpMethod.Post
                    url {
                        parameters.appendAll(Parameters.Empty)
                    }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (req != null){
                        contentType(ContentType.Application.Json)
                        setBody(req)
                    }
                },
                KimiNet2.kimiKtor,
            ).execute()
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<CreateShareV2.Resp>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

    /**
     * Same flow, posting to /api/chat/create-chat-by-share and decoding CreateChatIdByShareId.Resp
     * on success.
     */
    suspend fun createChatIdByShareId(
        req: CreateChatIdByShareId.Req,
    ): KimiResponse<CreateChatIdByShareId.Resp> = withContext(Dispatchers.Default) {
        try {
            val response = HttpStatement(
                HttpRequestBuilder().apply {
                    url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/chat/create-chat-by-share")
                    method = HttpMethod.Post
                    url {
                        parameters.appendAll(Parameters.Empty)
                    }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (req != null){
                        contentType(ContentType.Application.Json)
                        setBody(req)
                    }
                },
                KimiNet2.kimiKtor,
            ).execute()
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<CreateChatIdByShareId.Resp>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

    /**
     * Same flow, posting to /api/chat/share/screenshot. Despite the get prefix, it sends a POST
     * with a JSON body.
     */
    suspend fun getShareScreenshot(
        req: ShareScreenShot.Req,
    ): KimiResponse<ShareScreenShot.Resp> = withContext(Dispatchers.Default) {
        try {
            val response = HttpStatement(
                HttpRequestBuilder().apply {
                    url(KimiNet2.apiBaseUrl(Host.Kimi) + "/api/chat/share/screenshot")
                    method = HttpMethod.Post
                    url {
                        parameters.appendAll(Parameters.Empty)
                    }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (req != null){
                        contentType(ContentType.Application.Json)
                        setBody(req)
                    }
                },
                KimiNet2.kimiKtor,
            ).execute()
            if (response.status.isSuccess()) {
                KimiResponse(response.status.value, response.status.description, response.body<ShareScreenShot.Resp>())
            } else if (response.status.value == 400 || response.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${response.status}" }
                val error = response.body<ErrorResponse>()
                KimiResponse(response.status.value, error.message, null, error)
            } else {
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    }

}
