/*
 * Sends one request to the host's base URL plus path and wraps the outcome in a KimiResponse of
 * KimiPlusList. Success statuses carry the decoded list; 400 and 401 carry the decoded
 * ErrorResponse and its message; any other status, or any thrown error, yields code -1 with a
 * fixed network-error message and no data.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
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
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

internal suspend fun apiGetKimiPlusList(
	host: Host,
	path: String,
	httpMethod: HttpMethod,
	useCommonHeader: Boolean,
	headerMap: StringValues,
	body: Any?,
	timeout: Long,
	queryParams: Parameters,
): KimiResponse<KimiPlusList> {
	return try {
		val httpResp = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(host) + path) {
			this.method = httpMethod
			url { parameters.appendAll(queryParams) }
			headers(KimiNet2.addHeader(useCommonHeader, headerMap))
			// The JSON content type and body are set only for a non-null body, so a null body
			// sends no payload.
			if (body != null) {
				contentType(ContentType.Application.Json)
				setBody(body)
			}
			// A timeout of zero or less leaves the client's configured timeout unchanged.
			if (timeout > 0) {
				timeout { requestTimeoutMillis = timeout }
			}
		}
		if (httpResp.status.isSuccess()) {
			val respData: KimiPlusList? = httpResp.body<KimiPlusList>()
			return KimiResponse(httpResp.status.value, httpResp.status.description, respData)
		} else if (httpResp.status.value == 400 || httpResp.status.value == 401) {
			Log.e("KimiNet2") { "请求失败：${httpResp.status.value}" }
			val respData: ErrorResponse = httpResp.body<ErrorResponse>()
			KimiResponse(httpResp.status.value, respData.message, null, respData)
		} else {
			// Other failures, e.g. 404 or 500, are not decoded.
			KimiResponse(-1, "网络连接错误，请稍后重试", null)
		}
	} catch (e: Throwable) {
		// Catching Throwable also turns decode failures of either body into the -1 result.
		e.printStackTrace()
		KimiResponse(-1, "网络连接错误，请稍后重试", null)
	}
}
