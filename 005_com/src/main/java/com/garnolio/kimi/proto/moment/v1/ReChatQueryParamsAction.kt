/*
 * Callback that appends the held query parameters, without further encoding, to the encoded
 * parameters of the first URLBuilder it receives.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class ReChatQueryParamsAction(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(urlBuilder: URLBuilder, urlBuilder2: URLBuilder) {
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
