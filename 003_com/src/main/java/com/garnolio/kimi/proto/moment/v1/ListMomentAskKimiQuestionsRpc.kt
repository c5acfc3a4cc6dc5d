/*
 * Sends one HTTP request for the moment ask-questions list through the shared Ktor client and
 * turns every outcome into a KimiResponse instead of throwing. On success the body is decoded into
 * ListMomentAskKimiQuestionsResponse. A 400 or 401 decodes an ErrorResponse and keeps its message.
 * Any other status, or any thrown error, yields code -1 with a fixed message and no data.
 */
package com.garnolio.kimi.proto.moment.v1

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
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

private suspend inline fun listMomentAskKimiQuestionsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListMomentAskKimiQuestionsResponse> {
    // Catching Throwable also covers failures while decoding a body, so callers only ever receive
    // a KimiResponse.
    return try {
        val client = KimiNet2.kimiKtor
        val response: HttpResponse = client.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url {
                // The parameters go into encodedParameters, so their values must already be
                // URL-encoded.
                encodedParameters.appendAll(queryParams)
            }
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            // A null body sends no JSON content type and no payload.
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)

            }
            // A timeout of 0 or below keeps the client's own limits; 5000 sets the request,
            // connect and socket limits to 5000 ms each.
            timeout.takeIf { it > 0 }
                ?.let {
                    timeout {
                        requestTimeoutMillis = it
                        connectTimeoutMillis = it
                        socketTimeoutMillis = it
                    }
                }
        }

        if (response.status.isSuccess()) {
            KimiResponse<ListMomentAskKimiQuestionsResponse>(
                code = response.status.value, message = response.status.description, data = response.body<ListMomentAskKimiQuestionsResponse>()
            )
        } else {
            // Only 400 and 401 are decoded as an ErrorResponse; a 500, for example, falls through
            // to the -1 result below.
            if (response.status.value == HttpStatusCode.BadRequest.value
                || response.status.value == HttpStatusCode.Unauthorized.value
            ) {
                Log.e(tag = "KimiNet2", msg = {
                    "onResponse: ${response.status.value}, errorBody : $response"
                })
                // If this body cannot be decoded as an ErrorResponse, the catch below turns the
                // exception into the -1 result.
                val errorBody = response.body<ErrorResponse>()
                KimiResponse<ListMomentAskKimiQuestionsResponse>(
                    code = response.status.value, message = errorBody.message, null, errorResponse = errorBody
                )
            } else {
                KimiResponse<ListMomentAskKimiQuestionsResponse>(-1, "网络连接错误，请稍后重试", null)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse<ListMomentAskKimiQuestionsResponse>(-1, "网络连接错误，请稍后重试", null)
    }
}
