/*
 * Builds a DELETE request to the host's base URL plus path, adds the query parameters, the headers
 * from addHeader and the body, then executes it. It returns the raw HttpResponse without checking
 * the status or catching errors, so callers must handle both.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.headers
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues

/**
 * 调用delete类型的api接口，返回原始response
 */
internal suspend fun apiDeleteEnqueueResp(host: Host,
                                          path: String,
                                          useCommonHeader: Boolean,
                                          headerMap: StringValues,
                                          body: Any?,
                                          queryParams: Parameters
): HttpResponse{
    KimiNet2.apply {
        return kimiKtor.prepareDelete {
            url(apiBaseUrl(host) + path)

            // Query values are appended as already encoded, so callers must pass them
            // percent-encoded.
            url {
                encodedParameters.appendAll(queryParams)
            }
            headers(addHeader(useCommonHeader, headerMap))
            setBody(body)
            method = HttpMethod.Delete
        }.execute()
    }
}
