/*
 * Sends export requests to a document converter service over HTTP and wraps each reply in a
 * KimiResponse. Both suspend methods follow the same path. Each builds a JSON POST to the Kimi API
 * base URL plus a fixed path, then runs it on Dispatchers.Default through the shared KimiNet2 Ktor
 * client. It records any region header the server reports in KimiDataCenter. A 2xx reply becomes a
 * decoded body, a non-2xx reply a decoded ErrorResponseV2, and any thrown error code -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.converter.v1

import com.garnolio.kimi.proto.KimiRpcClient
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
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

/**
 * Of the injected client only config.timeout is read; the request itself always goes through
 * KimiNet2.kimiKtor, not through this client.
 */
class ConverterService(
    val client: KimiRpcClient = KimiRpcClient.default,
) {
    /**
     * Starts an export; the result carries the HTTP status and decoded body on success, or the
     * server's error details otherwise.
     */
    suspend fun exportDocument(request: ExportDocumentRequest): KimiResponse<ExportDocumentResponse> {
        // The joined path is "/apiv2/kimi.gateway.converter.v1.ConverterService/ExportDocument",
        // which is the service name followed by the method name.
        val path = "/" + "apiv2" + "/" + "kimi.gateway.converter.v1.ConverterService/ExportDocument"
        // The body is typed Any? for the null check below, but request is a non-null parameter, so
        // a JSON body is always sent.
        val body: Any? = request
        val timeoutMillis = client.config.timeout
        // Empty parameters, so appendAll below adds no query string.
        val queryParams = Parameters.Empty
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val requestUrl = KimiNet2.apiBaseUrl(Host.Kimi) + path
                val builder = HttpRequestBuilder().apply {
                    url(requestUrl)
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    // The header set comes from KimiNet2.addHeader with no extra values from this
                    // call.
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    // A zero or negative timeout leaves the client's own timeouts untouched; a
                    // positive one such as 30000 sets request, connect and socket limits all to
                    // 30000 ms.
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, kimiKtor).execute()
                // The server may report the user's region; remember it when present.
                val region = response.headers["x-user-region"]
                // A missing header (null) or a blank value is ignored, so a stored region is never
                // cleared by this code.
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    // The code and message are the HTTP status and its reason phrase, for example
                    // 200 and "OK", not fields from the body.
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        KimiResponse(code, message, response.body<ExportDocumentResponse>())
                    }
                    // Here the message comes from the decoded error body and the data is null; if
                    // that body cannot be decoded, the exception falls to the catch below.
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                        val errorBody = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $errorBody" }
                        KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            } catch (e: Throwable) {
                // Every Throwable, whether a timeout, a connection failure or a decoding error,
                // collapses into code -1 with one fixed message, so callers can tell transport
                // failures only by that code.
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }

    /**
     * Polls an export job through the same pipeline as exportDocument, changing only the path and
     * the decoded response type.
     */
    suspend fun getExportDocumentJob(request: GetExportDocumentJobRequest): KimiResponse<GetExportDocumentJobResponse> {
        val path = "/" + "apiv2" + "/" + "kimi.gateway.converter.v1.ConverterService/GetExportDocumentJob"
        val body: Any? = request
        val timeoutMillis = client.config.timeout
        val queryParams = Parameters.Empty
        return withContext(Dispatchers.Default) {
            try {
                val kimiKtor = KimiNet2.kimiKtor
                val requestUrl = KimiNet2.apiBaseUrl(Host.Kimi) + path
                val builder = HttpRequestBuilder().apply {
                    url(requestUrl)
                    method = HttpMethod.Post
                    url { encodedParameters.appendAll(queryParams) }
                    headers(KimiNet2.addHeader(true, StringValues.Empty))
                    if (body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                    if (timeoutMillis > 0L) {
                        timeout {
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                    }
                }
                val response = HttpStatement(builder, kimiKtor).execute()
                // The server may report the user's region; remember it when present.
                val region = response.headers["x-user-region"]
                // As in exportDocument, only a non-blank region header updates KimiDataCenter.
                if (region?.isNotBlank() == true) {
                    KimiDataCenter.updateUserRegion(region)
                }
                when {
                    response.status.isSuccess() -> {
                        val code = response.status.value
                        val message = response.status.description
                        KimiResponse(code, message, response.body<GetExportDocumentJobResponse>())
                    }
                    // An HTTP error status keeps its numeric value as the code, which sets it
                    // apart from the -1 used for thrown errors.
                    !response.status.isSuccess() -> {
                        Log.e("KimiNet2") { "onResponse: " + response.status.value + ", errorBody : " + response }
                        val errorBody = response.body<ErrorResponseV2>()
                        Log.e("KimiNet2") { "onResponse body: $errorBody" }
                        KimiResponse(response.status.value, errorBody.message, null, errorV2 = errorBody)
                    }
                    else -> KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                KimiResponse(-1, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }

    companion object {
        /**
         * Matches the service segment of both request paths, though the paths are spelled out in
         * full rather than built from this constant.
         */
        const val SERVICE_NAME: String = "kimi.gateway.converter.v1.ConverterService"
    }
}
