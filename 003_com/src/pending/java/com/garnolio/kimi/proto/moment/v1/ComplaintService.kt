/*
 * Sends a create-complaint request to the Kimi host as a JSON POST and returns the outcome as a
 * KimiResponse. createComplaint builds the request, executes it with the shared KimiNet2 Ktor
 * client and picks the result by HTTP status. A success decodes CreateComplaintResponse and a 400
 * or 401 decodes an ErrorResponse. Any other status, or an exception caught inside the call,
 * yields code -1 with no data.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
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

class ComplaintService(
    val client: KimiRpcClient = KimiRpcClient.default
) {

    /**
     * The work runs on Dispatchers.Default, whatever dispatcher the caller uses.
     */
    suspend fun createComplaint(request: CreateComplaintRequest): KimiResponse<CreateComplaintResponse> =
        withContext(Dispatchers.Default) {
            try {
                val body: Any = request
                val timeout = 0L
                val builder = HttpRequestBuilder().apply {
                    // With SERVICE_NAME this resolves to the base URL followed by
                    // /apiv2/moment.v1.ComplaintService/CreateComplaint.
                    url(KimiNet2.apiBaseUrl(Host.Kimi) + "/apiv2/$SERVICE_NAME/CreateComplaint")
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(Parameters.Empty) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    contentType(ContentType.Application.Json)
                    setBody<Any>(body)
                    // With a timeout of zero, as set above, this block is skipped and the client's
                    // own timeout settings apply.
                    if (timeout > 0L) {
                        timeout {
                            requestTimeoutMillis = timeout
                            connectTimeoutMillis = timeout
                            socketTimeoutMillis = timeout
                        }
                    }
                }
                val response = HttpStatement(builder, KimiNet2.kimiKtor).execute()
                if (response.status.isSuccess()) {
                    // On success the code and message come from the HTTP status, for example 200
                    // and its description, not from fields of the body.
                    val code = response.status.value
                    val message = response.status.description
                    val data = response.body<CreateComplaintResponse>()
                    KimiResponse(code, message, data)
                } else if (response.status.value == 400 || response.status.value == 401) {
                    // 400/401 carry a structured error body
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
                    val error = response.body<ErrorResponse>()
                    // Here the message is taken from the decoded error body, and data stays null.
                    KimiResponse(response.status.value, error.message, null, error)
                } else {
                    // Other failing statuses, such as 404 or 500, become code -1 with a fixed
                    // message and no error object.
                    KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
                }
            } catch (e: Throwable) {
                // Exceptions, including a body that fails to decode in either branch, end here and
                // give the same -1 result.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", null)
            }
        }

    companion object {
        const val SERVICE_NAME = "moment.v1.ComplaintService"
    }
}
