/*
 * Appends the stored query parameters, as already-encoded values, to the encoded parameters of the
 * first URL builder it receives.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListNotificationQueryApplier(
    private val queryParams: Parameters
): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
