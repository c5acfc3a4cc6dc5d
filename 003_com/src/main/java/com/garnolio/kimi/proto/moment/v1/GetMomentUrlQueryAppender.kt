/*
 * Appends stored query parameters to the first URL builder's encoded parameters, so their values
 * are added without further encoding.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetMomentUrlQueryAppender(
    private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(
        builder: URLBuilder,
        protocolUrlBuilder: URLBuilder,
    ) {
        builder.encodedParameters.appendAll(queryParams)
    }

}
