/*
 * Performs one HTTP call through the shared Ktor client and wraps the outcome in a KimiResponse.
 * The request combines the host's base URL and the path, appended query parameters, headers from
 * KimiNet2, an optional JSON body and optional timeouts. After it runs, a non-blank x-user-region
 * header updates KimiDataCenter. Success bodies are decoded as GetTemplateResponse and error
 * bodies as ErrorResponseV2, and any thrown exception yields status -1.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.ErrorResponseV2
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.data.KimiDataCenter
import io.ktor.client.call.body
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

suspend fun getTemplateRpcCall(
    host: Host,
	path: String,
	httpMethod: HttpMethod,
	useCommonHeader: Boolean,
	headerMap: StringValues?,
	body: Any?,
	timeout: Long,
	queryParams: Parameters
): KimiResponse<GetTemplateResponse> {
    try {
		val httpClient = KimiNet2.kimiKtor
		// The base URL and path are joined by plain string concatenation, with no separator
		// inserted between them.
		val requestUrl = KimiNet2.apiBaseUrl(host) + path
		val httpStatement = httpClient.prepareRequest {
        url(requestUrl)
        method = httpMethod
        url {
            // Values go into encodedParameters, so they are taken as already encoded and are not
            // escaped again.
            encodedParameters.appendAll(queryParams)
        }
        headers(KimiNet2.addHeader(useCommonHeader, headerMap))
        // With a null body, neither a content type nor a payload is set.
        if (body != null) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        // A zero or negative timeout leaves the client's own limits in place. For example, 5000
        // sets all three limits to 5000 ms.
        if (timeout > 0) {
            timeout {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
    val response = httpStatement.execute()
		// The region is updated before the status is checked, so error responses update it too.
		response.headers["x-user-region"]?.takeIf { it.isNotBlank() }?.let { KimiDataCenter.updateUserRegion(it) }
		if (response.status.isSuccess()) {
			val statusValue = response.status.value
			val statusDescription = response.status.description
			val successResponseBody: GetTemplateResponse = response.body()
			return KimiResponse(statusValue, statusDescription, successResponseBody)
		} else {
			Log.e("KimiNet2") { "onResponse: ${response.status.value}, errorBody : $response" }
			// If decoding this body throws, control falls to the catch block and the -1 result
			// below.
			val errorResponse: ErrorResponseV2 = response.body()
			Log.e("KimiNet2") { "onResponse body: $errorResponse" }
			return KimiResponse(response.status.value, errorResponse.message, null, errorV2 = errorResponse)
		}
	} catch (throwable: Throwable) {
        throwable.printStackTrace()
    }
	// Reached only after a caught exception, since both branches above return. The -1 marks a
	// failure with no HTTP status.
	return KimiResponse(-1, "网络连接错误，请稍后重试", null)
}
