/*
 * Returns a request-builder lambda that adds the common headers when requested and then the
 * caller's headers, in the same order as kimiNet2ApiRequest.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.util.StringValues

internal fun kimiNet2SubmitFormHeaders(
    useCommonHeader: Boolean,
    headerMap: StringValues,
): HttpRequestBuilder.() -> Unit = {
    headers {
        if (useCommonHeader) {
            appendAll(KimiNet2.commonHeaderParameters())
        }
        appendAll(headerMap)
    }
}
