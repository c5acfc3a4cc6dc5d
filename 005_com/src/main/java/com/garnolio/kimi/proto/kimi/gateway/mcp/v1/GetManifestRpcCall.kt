/*
 * Sends one gateway request through the shared Ktor client and turns every outcome into a
 * KimiResponse carrying a GetManifestResponse. The URL is the host's API base plus path, with
 * query parameters, headers and an optional JSON body attached. A positive timeout sets the
 * request, connect and socket limits alike. A non-blank x-user-region response header is passed to
 * KimiDataCenter before the status is examined.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter

import io.ktor.client.HttpClient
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

suspend fun getManifestRpcCall(
	host: Host,
	path: String,
	httpMethod: HttpMethod,
	useCommonHeader: Boolean,
	headerMap: StringValues,
	body: Any?,
	timeout: Long,
	urlParams: Parameters
): KimiResponse<GetManifestResponse> {
	return try {
		val httpClient: HttpClient = KimiNet2.kimiKtor
		// Base URL and path are joined by plain concatenation, with no separator added.
		val res = httpClient.request(KimiNet2.apiBaseUrl(host) + path) {
			method = httpMethod
			// The parameters are appended as already encoded, so callers must pass escaped values.
			url { encodedParameters.appendAll(urlParams) }
			headers(KimiNet2.addHeader(useCommonHeader, headerMap))
			if (body != null) {
				contentType(ContentType.Application.Json)
				setBody(body)
			}
			// A zero or negative timeout leaves the client's default limits in place.
			if (timeout > 0) {
				timeout {
					requestTimeoutMillis = timeout
					connectTimeoutMillis = timeout
					socketTimeoutMillis = timeout
				}
			}
		}
		// The region header is read on every response, success or error, so the stored region
		// follows the latest reply.
		val configs = res.headers["x-user-region"]
		if (!configs.isNullOrBlank()) {
			KimiDataCenter.updateUserRegion(configs)
		}
		if (res.status.isSuccess()) {
			val successCode = res.status.value
			val successMessage = res.status.description
			// A 2xx body that fails to decode is caught below and reported as -1.
			val respBody: GetManifestResponse = res.body()
			KimiResponse(successCode, successMessage, respBody)
		} else if (!res.status.isSuccess()) {
			Log.e("KimiNet2") { "onResponse: ${res.status.value}, errorBody : $res" }
			// A non-2xx body is decoded as ErrorResponseV2, and its message becomes the response
			// message.
			val errorBody: ErrorResponseV2 = res.body()
			Log.e("KimiNet2") { "onResponse body: $errorBody" }
			KimiResponse(
				res.status.value, 
				errorBody.message,
				null,
				errorV2 = errorBody
			)
		} else {
			KimiResponse(
				-1, 
				"网络连接错误，请稍后重试", 
				null
			)
		}
	} catch (throwable: Throwable) {
		// Any throwable from sending or decoding becomes code -1 with the fixed message and null
		// data.
		throwable.printStackTrace()
		KimiResponse(
			-1, 
			"网络连接错误，请稍后重试", 
			null
		)
	}
}
