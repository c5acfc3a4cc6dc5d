/*
 * Sends one request for similar moments through the shared Ktor client and wraps the outcome in a
 * KimiResponse. The URL, query parameters, headers, optional JSON body and timeout are set on the
 * request first. After the call, a region header from the server updates the data center. The
 * status then picks between a parsed ListSimilarMomentsResponse and a parsed ErrorResponseV2.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

suspend fun listSimilarMomentsRpc(
    host: Host,
    path: String,
    httpMethod: HttpMethod,
    useCommonHeader: Boolean,
    headerMap: StringValues,
    body: Any? = null,
    timeout: Long,
    queryParams: Parameters
): KimiResponse<ListSimilarMomentsResponse> {
    return try {
        // The full URL is the base URL for the host joined directly to path, so path must carry
        // any leading slash.
        val resp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
            method = httpMethod
            url(ListSimilarMomentsQueryParams(queryParams))
            headers(KimiNet2.addHeader(useCommonHeader, headerMap))
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
            // Only a positive timeout overrides the client's defaults; 0 or a negative value
            // leaves them untouched.
            if (timeout > 0) {
                timeout(ListSimilarMomentsTimeout(timeout))
            }
        }
        // The region is read before the status check, so error responses can also update it; blank
        // values are ignored.
        resp.headers["x-user-region"]?.let {
            if (it.isNotBlank()) {
                KimiDataCenter.updateUserRegion(it)
            }
        }
        if (resp.status.isSuccess()) {
            KimiResponse(
                resp.status.value,
                resp.status.description,
                resp.body<ListSimilarMomentsResponse>()
            )
        } else if (!resp.status.isSuccess()) {
            // Log messages are passed as function objects, so the strings are only built if the
            // logger evaluates them.
            Log.e("KimiNet2") { ListSimilarMomentsResponseLog(resp)() }
            // If the error body cannot be parsed as ErrorResponseV2, the exception falls through
            // to the catch below.
            val errorBody = resp.body<ErrorResponseV2>()
            Log.e("KimiNet2") { ListSimilarMomentsErrorLog(errorBody)() }
            KimiResponse(resp.status.value, errorBody.message, null, errorV2 = errorBody)
        } else {
            KimiResponse(-1, "网络连接错误，请稍后重试", null)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        KimiResponse(-1, "网络连接错误，请稍后重试", null)
    }
}
