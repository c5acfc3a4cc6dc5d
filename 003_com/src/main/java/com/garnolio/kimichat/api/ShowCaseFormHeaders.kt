/*
 * Acts as a request-builder block that sets the request's headers, built by KimiNet2.addHeader
 * from the flag and the given map.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.util.StringValues

class ShowCaseFormHeaders(val useCommonHeader: Boolean, val headerMap: StringValues) : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {
        request.headers(KimiNet2.addHeader(useCommonHeader, headerMap))
    }
}
