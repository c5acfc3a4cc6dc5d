/*
 * Sends a JSON POST to a path under /apiv2/ on the Kimi host and wraps the outcome in a
 * KimiResponse. rpcCall builds the request on the shared KimiNet2 client while running on
 * Dispatchers.Default, then maps the HTTP status to a result. A success status decodes the body as
 * Response, 400 or 401 decodes an ErrorResponse, and any other status or thrown error gives code
 * -1 with a fixed message. Default is a shared instance of this open class.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class KimiRpcClient {

    companion object {
        val Default = KimiRpcClient()
    }

    /**
     * The type parameters are reified so that body<Response>() can pick the decoder at runtime. A
     * null request makes request!! throw before the try block, so that exception reaches the
     * caller and is not turned into a -1 response.
     */
    suspend inline fun <reified Request, reified Response> rpcCall(
        path: String,
        request: Request,
    ): KimiResponse<Response> {
        val apiPath = "/apiv2/$path"
        val body: Any? = request!!
        val host = Host.Kimi
        val queryParams = Parameters.Empty
        val headerMap = StringValues.Empty
        val useCommonHeader = true
        val timeoutMillis = 0L
        val httpMethod = HttpMethod.Post
        return withContext(Dispatchers.Default) {
            return@withContext try {
                val response = KimiNet2.kimiKtor.request {
                    val builder = this
                    builder.url(KimiNet2.apiBaseUrl(host) + apiPath)
                    this.method = httpMethod
                    url {
                        encodedParameters.appendAll(queryParams)
                    }
                    headers(KimiNet2.addHeader(useCommonHeader, headerMap))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }

                    // timeoutMillis is fixed at 0, so this block is skipped and the client's own
                    // timeout settings apply.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                // isSuccess accepts 200 through 299, so a 201 reply is decoded as Response just as
                // a 200 would be.
                if (response.status.isSuccess()) {
                    KimiResponse(
                        code = response.status.value,
                        message = response.status.description,
                        result = response.body<Response>()
                    )
                } else {if (response.status.value == 400 || response.status.value == 401) {
                    // The HTTP status stays as the code, and the server's error message replaces
                    // the status text. If the error body cannot be decoded, the exception falls to
                    // the catch below.
                    Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : ${response}" }
                    val error = response.body<ErrorResponse>()
                    KimiResponse(
                        response.status.value,
                        error.message,
                        null,
                        error
                    )
                } else {
                    // Other failure statuses are reported as a generic network error
                    KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
                }
            } catch (e: Throwable) {
                // Transport failures and bodies that fail to decode both end here and give the
                // same -1 result as unhandled statuses.
                e.printStackTrace()
                KimiResponse(-1, "网络连接错误，请稍后重试", null)
            }


        }
    }

}
