package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.plugins.timeout
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal class UserApiService {

    suspend fun rebindVerifyCodeRequest(
        host: Host,
        path: String,
        httpMethod: HttpMethod,
        useCommonHeader: Boolean = true,
        headerMap: StringValues? = null,
        body: UserInfo.RebindVerifyReq? = null,
        timeout: Long = 0,
        queryParams: Parameters? = null
    ): KimiResponse<BaseResponse> =
        try {
            val client = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
                method = httpMethod
                // These parameters are appended to any query already present in path.
                url { if (queryParams != null) parameters.appendAll(queryParams) }
                headers(KimiNet2.addHeader(useCommonHeader, headerMap))

                // When there is no body, no Content-Type header is set.
                if (body != null) {
                    contentType(ContentType.Application.Json)
                    if (body is OutgoingContent) {
                        setBody(body)
                    } else {
                        setBody(body)
                    }
                }

                // A timeout of zero or less leaves the client's default request timeout in place.
                if (timeout > 0) {
                    timeout { requestTimeoutMillis = timeout }
                }
            }

            // Only 2xx responses are read as BaseResponse. A 400 or 401 is read as ErrorResponse,
            // and its message becomes errMsg.
            if (client.status.isSuccess()) {
                KimiResponse(
                    code = client.status.value,
                    errMsg = client.status.description,
                    data = client.body<BaseResponse>(),
                )
            } else if (client.status.value == 400 || client.status.value == 401) {
                Log.e("KimiNet2") { "request failed: ${client.status}" }
                val errorResponse = client.body<ErrorResponse>()
                KimiResponse(
                    code = client.status.value,
                    errMsg = errorResponse.message,
                    data = null,
                    errBody = errorResponse
                )
            } else {
                // Any other status, such as 404 or 500, becomes code -1 with the fixed message,
                // the same result as a thrown exception.
                KimiResponse(-1, errMsg = "网络连接错误，请稍后重试", null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Every failure lands here with code -1, including a network error or a body that
            // doesn't parse as the expected type.
            KimiResponse(-1, errMsg = "网络连接错误，请稍后重试", null)
        }
}
