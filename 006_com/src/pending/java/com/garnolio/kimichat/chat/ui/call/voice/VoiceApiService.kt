/*
 * Sends the voice-share and voice-update calls to the API host and turns every outcome into a
 * KimiResponse instead of throwing. Each public function fixes a path and an HTTP method and hands
 * them to a private builder. The builder joins KimiNet2's base URL for the host with the path,
 * adds query parameters, optional common headers, extra headers and an optional JSON body, then
 * runs the request. A 2xx status decodes the expected body; 400 and 401 decode an ErrorResponse
 * and carry its message; any other status or any thrown error gives code -1 with a fixed
 * network-error message and no body, so callers check the code rather than catch exceptions.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.voice.model.VoiceShare
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

/**
 * 分享语音api请求
 */
object VoiceApiService {

    /**
     * Posts to /api/tt/share with no query parameters and no extra headers. A null body sends the
     * request with no body and no content type.
     */
    suspend fun shareTone(
        body: VoiceShare.Req?
    ) = apiPostShareTone(
        path = "/api/tt/share",
        httpMethod = HttpMethod.Post,
        body = body,
        queryParams = Parameters.Companion.Empty,
        useCommonHeader = true,
        headerMap = StringValues.Companion.Empty
    )

    /**
     * Only shareTone calls this, always with the host default, so the URL is the API base URL plus
     * the path.
     */
    private suspend fun apiPostShareTone(
        host: Host = Host.API,
        path: String,
        httpMethod: HttpMethod,
        body: VoiceShare.Req?,
        queryParams: Parameters = Parameters.Empty,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty
    ): KimiResponse<VoiceShare.Resp> {
        return try {
            val httpStatement =
                KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                    method = httpMethod
                    url {
                        // The query parameters are appended as already encoded, so any escaping
                        // must be done by the caller.
                        encodedParameters.appendAll(queryParams)
                    }
                    headers {
                        if (useCommonHeader) {
                            appendAll(KimiNet2.commonHeaderParameters())
                        }
                        // The extra headers are appended after the common ones rather than
                        // replacing them, so a name present in both is sent with both values.
                        appendAll(headerMap)
                    }
                    // The JSON content type is set only when a body is present.
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                }
            // Executing the prepared statement performs the request here; the response body is
            // read below within the same call.
            val response = httpStatement.execute()
            // isSuccess covers the 200–299 range, so 204 also tries to decode a VoiceShare.Resp.
            if (response.status.isSuccess()) {
                KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.body<VoiceShare.Resp>()
                )
            } else {
                // For example, 401 returns code 401 with the server's error message, while 404 or
                // 500 returns -1 with the fixed message.
                when (response.status.value) {
                    400, 401 -> {
                        Log.e(
                            "KimiNet2",
                            "onResponse: ${response.status.value}, errorBody : $response"
                        )
                        // If this error body cannot be decoded, the exception falls into the catch
                        // below and the result becomes -1.
                        val errorBody = response.body<ErrorResponse>()
                        KimiResponse(response.status.value, errorBody.message, null, errorBody)
                    }
                    else ->
                        KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            }
        } catch (throwable: Throwable) {
            // Every failure, including network and decoding errors, ends here, so this function
            // never propagates an exception to the caller.
            throwable.printStackTrace()
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    }

    //更新所选语音
    suspend fun updateTone(
        body: Map<String, String>?
    ) = apiPutUpdateTone(
        path = "/api/tt/update",
        httpMethod = HttpMethod.Put,
        body = body,
        queryParams = Parameters.Empty,
        useCommonHeader = true,
        headerMap = StringValues.Empty
    )

    /**
     * Works like apiPostShareTone, but sends a string map as the PUT body and decodes a
     * BaseResponse on success.
     */
    private suspend fun apiPutUpdateTone(
        host: Host = Host.API,
        path: String,
        httpMethod: HttpMethod,
        body: Map<String, String>?,
        queryParams: Parameters = Parameters.Empty,
        useCommonHeader: Boolean = true,
        headerMap: StringValues = StringValues.Empty
    ): KimiResponse<BaseResponse> {
        return try {
            val httpStatement =
                KimiNet2.kimiKtor.prepareRequest(KimiNet2.apiBaseUrl(host) + path) {
                    method = httpMethod
                    url {
                        encodedParameters.appendAll(queryParams)
                    }
                    headers {
                        if (useCommonHeader) {
                            appendAll(KimiNet2.commonHeaderParameters())
                        }
                        appendAll(headerMap)
                    }
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                }
            val response = httpStatement.execute()
            // A 2xx status returns the status code and description together with the decoded
            // BaseResponse.
            if (response.status.isSuccess()) {
                KimiResponse(
                    response.status.value,
                    response.status.description,
                    response.body<BaseResponse>()
                )
            } else {
                when (response.status.value) {
                    // Only 400 and 401 keep their real status code; the server's message goes into
                    // the result along with the ErrorResponse.
                    400, 401 -> {
                        Log.e(
                            "KimiNet2",
                            "onResponse: ${response.status.value}, errorBody : $response"
                        )
                        val errorBody = response.body<ErrorResponse>()
                        KimiResponse(response.status.value, errorBody.message, null, errorBody)
                    }
                    else ->
                        KimiResponse(-1, "网络连接错误，请稍后重试", null)
                }
            }
        } catch (throwable: Throwable) {
            // Same fallback as the share call: code -1, the fixed message and a null body.
            throwable.printStackTrace()
            KimiResponse(
                -1,
                "网络连接错误，请稍后重试",
                null
            )
        }
    }
}
