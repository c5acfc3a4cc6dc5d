/*
 * Kimi+ requests go through KimiNet2's shared Ktor client, against the Kimi host base URL with
 * KimiNet2's headers, on Dispatchers.Default. Each HTTP status maps into a KimiResponse. A 2xx
 * carries the status code, its description and the decoded body. A 400 or 401 carries the decoded
 * ErrorResponse and its message. Any other status, or any thrown exception, becomes code -1 with a
 * fixed message, so callers branch on the code instead of catching errors.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.ShareScreenShot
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object KimiPlusApiService {

    /**
     * Posts to a share path built by putting agentId straight into the URL, and returns the
     * decoded ShareScreenShot.Resp on success.
     */
    suspend fun shareKimiPlus(agentId: String): KimiResponse<ShareScreenShot.Resp> {
        val url = "/api/share/kimiplus/$agentId"
        return withContext(Dispatchers.Default) {
            try {
                val timeout = 0L
                // An empty BodyEmpty is always sent, so this POST carries a JSON content type and
                // a serialized body.
                val body: BodyEmpty? = BodyEmpty()
                val response = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(Host.Kimi) + url) {
                    method = HttpMethod.Post
                    // Parameters.Empty adds nothing to the query string.
                    url { parameters.appendAll(Parameters.Empty) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeout > 0L) {
                        timeout { requestTimeoutMillis = timeout }
                    }
                }.execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val description = response.status.description
                    KimiResponse(code, description, response.body<ShareScreenShot.Resp>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    Log.e("KimiNet2") { "request failed: ${response.status.value}" }
                    // If this body can't be decoded as ErrorResponse, the exception falls to the
                    // catch below and the result is -1 instead.
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    }

    //获取分类下的 kimi+
    suspend fun getKimiPlusListByTag(tagId: String): KimiResponse<KimiPlusList> {
        val url = "/api/kimiplus/list_by_tag"
        // With tagId "abc" the request becomes /api/kimiplus/list_by_tag?tag_id=abc&info=all.
        val params = Parameters.build {
            append("tag_id", tagId)
            append("info", "all")
        }
        return withContext(Dispatchers.Default) {
            try {
                val timeout = 0L
                // With no body, the content type and setBody below are skipped for this GET.
                val body: Any? = null
                val response = KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(Host.Kimi) + url) {
                    method = HttpMethod.Get
                    url { parameters.appendAll(params) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeout > 0L) {
                        timeout { requestTimeoutMillis = timeout }
                    }
                }.execute()
                if (response.status.isSuccess()) {
                    val code = response.status.value
                    val description = response.status.description
                    // A 200 OK reply yields KimiResponse(200, "OK", list).
                    KimiResponse(code, description, response.body<KimiPlusList>())
                } else if (response.status.value == 400 || response.status.value == 401) {
                    // Both functions log under the tag "KimiNet2" and not under this object's
                    // name.
                    Log.e("KimiNet2") { "request failed: ${response.status.value}" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }
        }
    }
}
