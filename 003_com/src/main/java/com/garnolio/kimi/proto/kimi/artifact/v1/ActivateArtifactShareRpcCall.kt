/*
 * Sends one Ktor request to an artifact-share endpoint and turns the outcome into a
 * KimiResponse<Unit>. The request is built from the host's base URL plus the path, the given
 * method, the query parameters, headers from KimiNet2.addHeader, an optional JSON body and an
 * optional timeout. A 2xx status yields the status code and description with a Unit body. A 400 or
 * 401 is logged and parsed as ErrorResponse. Any other status or any thrown error yields -1 with a
 * fixed message.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

suspend fun activateArtifactShareRpcCall(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any?,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<Unit> {
    try {
        val httpStatement = KimiNet2.kimiKtor.prepareRequest {
            url(KimiNet2.apiBaseUrl(host) + path)
            method = httpMethod
            // url(block) edits the builder that already holds the base URL and path, so it must
            // run after the line above.
            url(ActivateArtifactShareQueryParams(queryParams))
            headers(
                KimiNet2.addHeader(
                    useCommonHeader,
                    headerMap
                )
            )
            // The JSON content type is set only when there is a body, so a request without a body
            // carries no content type.
            if (body != null) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }
            // A zero or negative timeout skips the per-request timeout config.
            if (timeout > 0) {
                timeout(ActivateArtifactShareTimeout(timeout))
            }
        }
        val response = httpStatement.execute()
        if (response.status.isSuccess()) {
            return KimiResponse(
                response.status.value,
                response.status.description,
                response.call.bodyNullable(
                    TypeInfo(
                        Unit::class,
                        try {
                            // If typeOf fails, the kotlinType is null and TypeInfo still carries
                            // the class.
                            typeOf<Unit>()
                        } catch (e: Throwable) {
                            null
                        }
                    )
                ) as Unit
            )
        } else if (response.status.value == 400 || response.status.value == 401) {
            Log.e(
                "KimiNet2",
                msg = ActivateArtifactShareResponseLog(response)
            )
            val errorResponse = response.call.bodyNullable(
                TypeInfo(
                    ErrorResponse::class,
                    try {
                        typeOf<ErrorResponse>()
                    } catch (e: Throwable) {
                        null
                    }
                )
            ) as ErrorResponse
            // The server's error message becomes the response message, and the parsed error
            // travels alongside it.
            return KimiResponse(
                response.status.value,
                errorResponse.message,
                null,
                errorResponse
            )
        }
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    } catch (e: Throwable) {
        // 捕获连接错误、超时等异常
        e.printStackTrace()
        // Any exception ends here with -1, including a failed parse or cast above.
        return KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
