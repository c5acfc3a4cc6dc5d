package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class NotificationServiceListRemindersRpcCallQuery(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, unused: URLBuilder) {
        // Only url receives the query; unused is ignored. Parameters are appended as already encoded.
        url.encodedParameters.appendAll(queryParams)
    }
}
