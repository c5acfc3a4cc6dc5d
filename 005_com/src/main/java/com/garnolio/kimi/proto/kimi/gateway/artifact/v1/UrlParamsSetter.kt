/*
 * Appends the stored query parameters, which must already be percent-encoded, to the first
 * URLBuilder's encodedParameters; the second URLBuilder argument is not read.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class UrlParamsSetter(private val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, currentUrl: URLBuilder) {
        queryParams.let { initialParams ->
            urlBuilder.encodedParameters.appendAll(initialParams)
        }
    }
}
