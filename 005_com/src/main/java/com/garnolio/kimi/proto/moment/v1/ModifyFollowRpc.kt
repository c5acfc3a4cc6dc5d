/*
 * Sends a request to follow or unfollow another user through the shared Ktor client and wraps the
 * outcome in a KimiResponse. The request is built from the host's base URL plus the path, query
 * parameters, headers from KimiNet2.addHeader, an optional JSON body and an optional timeout.
 * After the call, a non-blank x-user-region response header is passed to KimiDataCenter before the
 * status is checked. Success statuses decode ModifyFollowResponse, other statuses decode
 * ErrorResponseV2, and any thrown exception becomes code -1 with a fixed message.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.Host

import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo

import kotlin.reflect.typeOf

/**
 * @title 关注或取消关注其他用户
 */
suspend fun modifyFollowRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    request: ModifyFollowRequest?,
    timeoutMillis: Long,
    parameters: Parameters
): com.garnolio.kimichat.common.network.KimiResponse<ModifyFollowResponse> {
    try {
        // The base URL and the path are joined as plain strings, with no separator inserted
        // between them.
        val url = com.garnolio.kimichat.common.network.KimiNet2.apiBaseUrl(host) + path
        val response: io.ktor.client.statement.HttpResponse =
            com.garnolio.kimichat.common.network.KimiNet2.kimiKtor.request(
                url
            ) {
                this.method = httpMethod

                url { this.parameters.appendAll(parameters) }

                headers(
                    com.garnolio.kimichat.common.network.KimiNet2.addHeader(
                        useCommonHeader,
                        headerMap
                    )
                )

                // A null request sends no body and sets no JSON Content-Type.
                if (request != null) {
                    contentType(io.ktor.http.ContentType.Application.Json)
                    setBody<Any>(request)
                }

                // A zero or negative timeoutMillis leaves the client's own request timeout in
                // place.
                if (timeoutMillis > 0) {
                    timeout { requestTimeoutMillis = timeoutMillis }
                }
            }

        // The region is recorded for every status, including errors, because this step runs before
        // the status check.
        val region = response.headers["x-user-region"]
        if (!region.isNullOrBlank()) {
            com.garnolio.kimichat.data.KimiDataCenter.updateUserRegion(region)
        }

        when {
            response.status.isSuccess() -> {
                // The code field carries the real HTTP status, for example 200, not a custom code.
                return com.garnolio.kimichat.common.network.KimiResponse(
                    code = response.status.value,
                    message = response.status.description,
                    data = response.call.bodyNullable(TypeInfo(ModifyFollowResponse::class, typeOf<ModifyFollowResponse>())) as ModifyFollowResponse
                )
            }

            response.status.isSuccess() -> {
                return com.garnolio.kimichat.common.network.KimiResponse(
                    code = -1,
                    message = "网络连接错误，请稍后重试",
                    data = null
                )
            }

            else -> {
                com.garnolio.kimichat.common.log.Log.e(
                    "KimiNet2",
                    msg = { response.toString() }
                )
                // If the error body is missing or cannot be decoded, this line throws, so the
                // catch returns -1 instead of the server status.
                val errorResponse =
                    response.call.bodyNullable(TypeInfo(com.garnolio.kimichat.common.network.ErrorResponseV2::class, typeOf<com.garnolio.kimichat.common.network.ErrorResponseV2>())) as com.garnolio.kimichat.common.network.ErrorResponseV2
                com.garnolio.kimichat.common.log.Log.e(
                    "KimiNet2",
                    msg = { errorResponse.toString() }
                )
                return com.garnolio.kimichat.common.network.KimiResponse(
                    code = response.status.value,
                    message = errorResponse.message,
                    data = null,
                    errorV2 = errorResponse
                )
            }
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        // Transport failures and decode failures all end here with the same -1 result, so callers
        // cannot tell them apart.
        return com.garnolio.kimichat.common.network.KimiResponse(
            code = -1,
            message = "网络连接错误，请稍后重试",
            data = null
        )
    }
}
