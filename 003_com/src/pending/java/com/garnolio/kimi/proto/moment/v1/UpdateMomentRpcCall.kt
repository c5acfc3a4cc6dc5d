/*
 * Sends one HTTP request to a moment-update endpoint and wraps the reply in a KimiResponse. invoke
 * joins KimiNet2's base URL with the path, sends the request through the shared Ktor client and
 * maps the status. A success decodes UpdateMomentResponse, while 400 and 401 decode ErrorResponse.
 * Any other status or thrown error gives code -1 with a fixed message.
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
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.StringValues

class UpdateMomentRpcCall(
	private val host: Host,
	private val path: String,
	private val httpMethod: HttpMethod,
	private val useCommonHeader: Boolean,
	private val headerMap: StringValues,
    private val body: Any?,
    private val timeout: Long,
    private val queryParams: Parameters,
) {
	suspend operator fun invoke(
	): KimiResponse<UpdateMomentResponse> {
		return try {
			val client = KimiNet2.kimiKtor
			val requestUrl = KimiNet2.apiBaseUrl(host) + path

			val result = client.prepareRequest(requestUrl) {
				method = httpMethod
				url {
					// Values are appended as already encoded, so they are not escaped again.
					encodedParameters.appendAll(queryParams)
				}
				headers(KimiNet2.addHeader(useCommonHeader, headerMap))
				// A null body sends no payload and no JSON content type.
				body?.let {
					contentType(ContentType.Application.Json)
					setBody(it)
				}
				// Zero or less keeps the client's default timeouts. For example, 5000 sets the
				// request, connect and socket limits to 5000 ms each.
				if (timeout > 0) {
					timeout {
						requestTimeoutMillis = timeout
						connectTimeoutMillis = timeout
						socketTimeoutMillis = timeout
					}
				}
			}.execute().let { httpResponse ->
 				val status = httpResponse.status.value
				if (httpResponse.status.isSuccess()) {
					return@let KimiResponse<UpdateMomentResponse>(status, httpResponse.status.description, httpResponse.body<UpdateMomentResponse>())
				}
				// A 404 or 500 becomes -1 here, and the real status is dropped.
				return@let when (status) {
					400, 401 -> {
						Log.e("KimiNet2") { "onResponse: $status, errorBody : $httpResponse" }
						val errorResponse = httpResponse.body<ErrorResponse>()
						KimiResponse<UpdateMomentResponse>(status, errorResponse.message, null, errorResponse)
					}
					else -> KimiResponse<UpdateMomentResponse>(-1, "网络连接错误，请稍后重试", null)
				}
			}
			result
 		} catch (e: Throwable) {
			e.printStackTrace()
			KimiResponse(-1, "网络连接错误，请稍后重试", null)
 		}
	}
}
